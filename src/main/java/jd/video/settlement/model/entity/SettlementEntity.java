package jd.video.settlement.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付相关数据类的基类
 */
public class SettlementEntity<T> {
    //标题
    public String title;
    //元素的类型泛型
    public List<T> data = new ArrayList<>();

}
