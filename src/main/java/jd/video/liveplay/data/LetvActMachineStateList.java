/*
 * Plain data holder for one activity's live state: its id, live count, and each live's id, machine
 * and status.
 */
package jd.video.liveplay.data;

import java.util.List;

public class LetvActMachineStateList{
	public MachineStateData data;

	public class MachineStateData {
		public String activityId;//活动Id
		public int liveNum;//直播数量
		public List<MachineLives> lives;//直播信息列表
	}

	public class MachineLives {
		public String liveId;//直播ID
		public String machine;//所属机器
		public String status;//直播状态
	}
}
