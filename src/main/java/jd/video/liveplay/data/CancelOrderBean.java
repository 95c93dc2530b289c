/*
 * Plain data holder for a list of order records, each with an operator remark, operator, time and
 * order id.
 */
package jd.video.liveplay.data;

import java.util.List;

public class CancelOrderBean {
	public List<Data> data;
	
	public class Data {
		public String operatorRemark;//操作备注
		public String operatorPerson;//操作人
		public String operatorTime;//操作时间
		public String orderId;//订单id
	}
}
