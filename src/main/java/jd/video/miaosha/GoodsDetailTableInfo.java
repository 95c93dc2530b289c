/*
 * Wraps a list of GoodsDetailTableInfoItem entries in a capitalised public field that its getter
 * and setter read and replace.
 */
package jd.video.miaosha;

import java.util.List;

public class GoodsDetailTableInfo {

    public List<GoodsDetailTableInfoItem> TableInfoItem;

    public List<GoodsDetailTableInfoItem> getTableInfoItem() {
        return TableInfoItem;
    }

    public void setTableInfoItem(List<GoodsDetailTableInfoItem> tableInfoItem) {
        this.TableInfoItem = tableInfoItem;
    }
}
