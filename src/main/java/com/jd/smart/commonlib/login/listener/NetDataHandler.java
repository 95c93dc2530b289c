package com.jd.smart.commonlib.login.listener;

/**
 * Callers pass results through here and use the LoginCallBackType strings as the type key.
 */
public interface NetDataHandler
{

    /**
     * 逻辑处理后的数据回调
     * 
     * @param callbackType 不同的回调类型，具体参考LoginCallBackType常量的定义
     * @param result 回调的结果
     */
    public abstract void logicHandlerCallback(String callbackType, Object result);

    /**
     * 功能描述 : 处理是否已激活绑定的回调
     * 返回给调用者的数据
     */
    public void isActiveBindCallback(Object object);
}
