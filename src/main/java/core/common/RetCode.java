/*
 * Defines a fixed set of result codes; each pairs a numeric value from RetCodeInterface, reachable
 * unqualified because the enum implements it, with a string key read through getIVal and getSVal.
 */
package core.common;

/**
 * 错误码定义
 */
public enum RetCode implements RetCodeInterface
{
    OK(E_OK, "com.joylink.ok"),
    ERROR_PARAM_INVAID(E_ERROR_PARAM_INVAID, "com.joylink.error.invalidParam"),
    ERROR(E_ERROR, "com.joylink.error");

    /**
     * The E_OK initializer is always replaced by the constructor's value.
     */
    private int iVal = E_OK;
    private String sVal;

    RetCode(int value, String strVal)
    {
        this.iVal = value;
        this.sVal = strVal;
    }

    public int getIVal()
    {
        return this.iVal;
    }
    
    public String getSVal()
    {
        return this.sVal;
    }
    
    public static void test()
    {
        System.out.println(">>>>>:" + RetCode.OK.getIVal());
        System.out.println(">>>>>:" + RetCode.OK.getSVal());
    }
}
