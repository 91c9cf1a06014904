/*
 * Holds the server endpoint strings as public static final constants, and has no methods or state.
 * Every constant except SCHOOL_LIST_URL is a path that starts with a slash and carries no host, so
 * a caller has to join it to a base address. SCHOOL_LIST_URL is a full http URL. The paths sit
 * under either /interface/readingroom/ or /interfacss/, and that prefix must match the server
 * exactly. These are compile-time constants, so Java copies their values into each class that uses
 * them, and those classes must be recompiled after any value changes.
 */
package com.calrenor.readingroom.config;

/**
 * URL配置文件
 */
public class UrlConfig {
	
	/**
	 * 获取阅览室列表
	 */
	public static final String GET_ROOM_LIST="/interface/readingroom/getroomlist";
	
	/**
	 * 阅览室图片
	 */
	public static final String ROOM_IMG="/viewtrainingroomimg";
	
	/**
	 * 阅览室注意事项
	 */
	public static final String VIRW_ROOMNOTE="/viewtrainingroomnote";

	/**
	 * 根据阅览室刷新阅览室的座位情况
	 */
	public static final String GET_SEAT_LIST="/interface/readingroom/getcanbesktablelist";
	
	/**
	 * 获取选定阅览室与日期的可供预约的时间段
	 */
	public static final String GET_PERIOD_LIST="/interface/readingroom/getbaskListinfor";
	
	/**
	 * 单个阅览室预约请求
	 */
	public static final String POST_ONEROOM_BESK="/interfacss/postoneroombesk";
	
	/**
	 * 用户预约日志
	 */
	public static final String GET_USER_BESK_LOG="/interface/readingroom/getbesklog";
	
	/**
	 * 查看用户的预约
	 */
	public static final String GET_USER_BESK_LIST="/interface/readingroom/getdespeakdata";
	
	/**
	 * 删除相关的预约
	 */
	public static final String DELETE_BESK_DATA="/interface/readingroom/deletedeskdata";
	
	/**
	 * 预约座位
	 */
	public static final String BESK_SEAT="/interface/readingroom/beskdata";
	
	/**
	 * 更新Token
	 */
	public static final String UP_TOKEN="/interface/readingroom/updatetoken";
	
	/**
	 * 签到
	 */
	public static final String SIGN_TABLE="/interface/readingroom/beskreadersigin";
	
	/**
	 * 获取信息列表
	 */
	public static final String GET_MSG_CENTER="/interface/readingroom/msgcenter";
	
	/**
	 * 获取消息数量
	 */
	public static final String GET_MSG_COUNT="/interface/readingroom/getmsgcount";
	
	/**
	 * 延迟预约
	 */
	public static final String RENEW_TABLE="/interface/readingroom/renewtable";
	
	/**
	 * 判定阅览室为可进行预约的时间
	 */
	public static final String CHECK_CAN_BESK="/interface/readingroom/checktimecanbesk";
	
	/**
	 * 获取用户的使用日志
	 */
	public static final String GET_USER_USED_LOG="/interface/readingroom/getsignlog";
	
	/**
	 * 暂时离开座位
	 */
	public static final String LEAVE_TABLE="/interface/readingroom/readertableleave";
	
	/**
	 * 暂离后返回座位
	 */
	public static final String LEAVE_RETURN="/interface/readingroom/readertableleavein";
	
	/**
	 * 获取用户的座位信息
	 */
	public static final String GET_USER_SEAT_INTO="/interface/readingroom/getreadertableinfor";
	
	/**
	 * 更新密码
	 */
	public static final String UPDATE_PASSWORD="/interface/readingroom/updatePW";
	
	
	/**
	 * 更新消息状态
	 */
	public static final String UPDATE_MSG="/interface/readingroom/updatemsg";

	/**
	 * 获取一个可预约的座位号
	 */
	public static final String GET_ONE_CANBEDK_TABLENO="/interface/readingroom/getonecanbesktableno";
	
	
	/**
	 * 获取当前分组的signalR 连接组以及签到链接
	 */
	public static final String GET_GROUP_LIST="/interfacss/getgrouplist";
	
	/**
	 * 获取预约队列
	 */
	public static final String GET_MOREBESK_QUEUE="/interfacss/morebeskqueue";
	
	/**
	 * 保存预约的队列
	 */
	public static final String SAVE_MOREUSERROOM_BESK="/interfacss/savemoreusesroombesk";
	
	/**
	 * 查询用户是否允许进入阅览室
	 */
	public static final String IS_USE_ROOM_PATH="/interfacss/getisuseroom";
	
	
	/**
	 * 续借
	 */
	public static final String ROOM_RENEW="/interfacss/renew";
	
	/**
	 * 退出当前阅览室
	 */
	public static final String RETURN_TABLE="/interface/readingroom/returntable";
	
	/**
	 * 检测当前用户是否已经使用阅览室
	 */
	public static final String CHECK_USERISUSE="/interfacss/checkisuse";
	
	/**
	 * 查找当前用户的预约信息（单个）
	 */
	public static final String GET_ONE_BESK_LIST="/interfacss/user/getonebeskdatalist";
	
	/**
	 * 查找当前用户的预约信息（多个）
	 */
	public static final String GET_MORE_BESK_LIST="/interfacss/user/getmorebeskdatalist";
	
	/**
	 * 删除所有预约
	 */
	public static final String DELETE_MORE_BESK="/interfacss/user/deletemore";
	
	
	/**
	 * 删除单个预约信息
	 */
	public static final String DELETE_ONE_BESK="/interfacss/user/deleteone";
	
	/**
	 * 清除当前用户的Token
	 */
	public static final String DELETE_TOKEN="/interfacss/user/deletoken";
	
	
	/**
	 * 查询当前用户的基本信息
	 */
	public static final String USER_BASE_INFOR="/interfacss/user/baseinfor";
	
	/**
	 * 获取用户的使用记录
	 */
	public static final String TRAINING_USE_LOG="/interfacss/user/traininguselog";
	
	/**
	 * 获取单个预约日志
	 */
	public static final String ONE_TRAINIGN_BESK_LOG="/interfacss/user/onetraingroombesklog";
	
	/**
	 * 获取全部预约日志
	 */
	public static final String MORE_TRAINIGN_BESK_LOG="/interfacss/user/moretraingroombesklog";
	
	/**
	 * Relative path under /interfacss/user/, the prefix shared by the constants around it;
	 * SEARCH_USERS differs by using /interfacss/users/.
	 */
	public static final String GET_READER_PHO="/interfacss/user/getreaderpho";
	
	/**
	 * 删除指定ID的消息记录
	 */
	public static final String DELETE_MSG_BY_ID="/interfacss/user/deleteOneMsg";
	
	/**
	 * 获取单个阅览室的可用时间
	 */
	public static final String GET_ONEROOM_TIMES="/interfacss/getoneroomtimes";
	
	/**
	 * 搜索用户
	 */
	public static final String SEARCH_USERS="/interfacss/users/searchuses";
	
	/**
	 * 查询请假信息 
	 */
	public static final String CAUSE_LEAVE="/interface/readingroom/getleavenotelist";
	
	/**
	 * 获取学校列表URL
	 */
	public static final String SCHOOL_LIST_URL="http://units.example/apps/master/unitsList.json";
}
