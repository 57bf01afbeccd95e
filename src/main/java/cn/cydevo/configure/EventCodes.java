/*
 * Defines the string codes that identify events and server requests, grouped by value prefix: e_
 * for connection, upgrade and money codes, lazy_person_, boring_person_ and driver_person_ for
 * requests, and server_push_ for pushed messages. Everything is static, and isPushCommands checks
 * a code against PUSH_CODES, the private array that lists all five server_push_ codes.
 */
package cn.cydevo.configure;

import cn.cydevo.utils.ArrayUtils;

public class EventCodes {

	/**
	 * Codes beginning with e_ do not follow the person-role prefixes used below; REGISTER_UPDATE
	 * and QUERY_MONEY use that prefix as well.
	 */
	public static final String CONNECTION = "e_connection";
	public static final String CONNECTION_SOCKET = "e_connection_socket";
	public static final String CONNECTION_HTTP = "e_connection_http";
	public static final String REGISTER_UPDATE = "e_member_update";	//注册升级
	/**
	 * Constant names do not always show the value's prefix: ENTERPRISE_USER_LIST,
	 * EDIT_ENTERPRISE_USER and FAST_REGISTER hold boring_person_ values, so look up a received
	 * code by its value, not by the constant name.
	 */
	public static final String ENTERPRISE_USER_LIST = "boring_person_request_enterprise_user_list"; //企业用户列表查询
	public static final String EDIT_ENTERPRISE_USER = "boring_person_request_edit_enterprise_user";
	public static final String BORING_PERSON_REQUEST_REGISTER_ENTERPRISE = "boring_person_request_register_enterprise"; //企业注册
	public static final String BORING_PERSON_REQUEST_EDIT_ENTERPRISE_ADDRESS = "boring_person_request_edit_enterprise_address"; //编辑企业地址
	public static final String BORING_PERSON_REQUEST_EDIT_ENTERPRISE_CONTACTNUMBER = "boring_person_request_edit_enterprise_contactnumber"; //编辑企业联系人
	public static final String BORING_PERSON_REQUEST_FAST_REGISTER_WITH_ENTERPRISE = "boring_person_request_fast_register_with_enterprise";
	public static final String FAST_REGISTER = "boring_person_request_fast_register";
	/**
	 * Refers to a constant declared further down; the qualified EventCodes. name makes this
	 * forward reference legal, and because the target is a compile-time constant both fields hold
	 * the same string.
	 */
	public static final String ADD_ENTERPRISE_USER = EventCodes.BORING_PERSON_REQUEST_ADD_ENTERPRISE_USER; //企业添加用户
	/**
	 * Driver request codes all start with driver_person_, while the constant names vary, as with
	 * DRIVER_LOGIN and REQUEST_DRIVER_PERSON_INFO.
	 */
	public static final String DRIVER_LOGIN = "driver_person_request_login";	//司机登陆
	public static final String DRIVER_PERSON_REQUEST_ORDER_LIST = "driver_person_request_order_list";	//司机获取订单
	public static final String DRIVER_PERSON_REQUEST_TASK_LIST = "driver_person_request_task_list";	//司机获取的服务器task
	public static final String DRIVER_PERSON_SHOOT_GPS_TO_SERVER = "driver_person_shoot_gps_to_server";	//司机上报GPS
	public static final String REQUEST_DRIVER_PERSON_INFO = "driver_person_request_person_info";	//司机获取个人信息
	public static final String DRIVER_PERSON_CONFIRM_PERSON_ABOARD = "driver_person_request_confirm_person_aboard";	//用户上车确认
	public static final String DRIVER_PERSON_CONFIRM_PERSON_GET_OFF = "driver_person_request_confirm_person_get_off";	//用户下车确认	
	/**
	 * The lazy_person_ codes begin here and run through REQUEST_BUY_SPECIAL_LINE_TICKET, apart
	 * from the entries noted below whose values use other prefixes.
	 */
	public static final String LOGIN = "lazy_person_request_login";
	public static final String GET_VERIFICATION_CODE = "lazy_person_request_verification_code";
	public static final String OPEN_THE_DOOR = "lazy_person_request_open_door";
	public static final String CLOSE_THE_DOOR = "lazy_person_request_close_door";
	public static final String ORDER_FREE_CAR_BY_MODELS = "lazy_person_request_car_by_models";
	public static final String REQUEST_FREE_CAR_MODELS_LIST = "lazy_person_request_free_car_models_list";
	public static final String REQUEST_FREE_PARK_POINT_LIST = "lazy_person_request_return_ordered_car_for_park_point_list";
	/**
	 * This value and the one in REQUEST_PARK_LIST_AREA_XZYD carry no role prefix at all, unlike
	 * their neighbours.
	 */
	public static final String REQUEST_AREA_XZYD_CAR_LIST = "all_area_xzyd_car";
	public static final String RETURN_CAR_2_PARK = "lazy_person_request_return_ordered_car_to_park";
	public static final String REQUEST_PARK_LIST_AREA_XZYD = "park_all_city_car_xzyd";
	public static final String CANCEL_ORDER_CAR_BY_MODELS = "lazy_person_request_cancel_order_car";
	/**
	 * Not final, unlike most codes here, so it is not a compile-time constant: other code may
	 * reassign it, and a switch case label cannot use it. The same holds for
	 * REQUEST_OLD_CAR_ORDER_LIST and REQUEST_CAR_ORDER_DETAIL_INFO, and these two hold
	 * boring_person_ values inside the lazy_person_ run.
	 */
	public static String REQUEST_RUNNING_CAR_ORDER_LIST = "boring_person_request_running_car_order_list";
	public static String REQUEST_OLD_CAR_ORDER_LIST = "boring_person_request_old_car_order_list";
	public static final String REQUEST_PERSON_INFO = "lazy_person_request_person_info";
	public static final String REQUEST_PERSON_STATE_INFO_4_REVIVAL = "lazy_person_request_full_power_revival";
	public static final String CHECK_FREE_PARK_POINT_FROM_LIST = "lazy_person_request_check_park_to_return_car";
	public static final String CANCEL_RETURN_CAR_2_PARK = "lazy_person_request_cancel_return_ordered_car_to_park";
	public static final String REQUEST_ENTERPRICE_INFO = "lazy_person_request_enterprise_manage_info";
	public static final String REQUEST_QUERY_AREA = "lazy_person_request_query_area";
	public static final String REQUEST_ENTERPRICE_MANAGE_NUM_INFO = "lazy_person_request_enterprise_manage_nums_info";
	public static String REQUEST_CAR_ORDER_DETAIL_INFO = "lazy_person_request_car_order_detail_info";
	public static final String REQUEST_SPECIAL_CAR_LIST = "lazy_person_request_special_car_list";
	public static final String REQUEST_SPECIAL_CAR_RUNNING_COST = "lazy_person_request_special_car_running_cost";
	public static final String REQUEST_ORDER_SPECIAL_CAR = "lazy_person_request_order_special_car";
	public static final String REQUEST_CANCEL_ORDER_SPECIAL_CAR = "lazy_person_request_cancel_order_special_car";
	public static final String REQUEST_SPECIAL_LINE_LIST = "lazy_person_request_special_line_list";
	public static final String REQUEST_SPECIAL_LINE_SCHEDULEDS = "lazy_person_request_special_line_scheduleds";
	public static final String REQUEST_BUY_SPECIAL_LINE_TICKET = "lazy_person_request_buy_special_line_ticket";

	/**
	 * Another e_ code, placed at the head of the boring_person_ group, whose values cover coupons,
	 * cart, goods, addresses, passwords and mall and ticket orders.
	 */
	public static final String QUERY_MONEY = "e_query_money";
	public static final String REQUEST_COUPON_LIST = "boring_person_request_coupons_list";//优惠劵
	public static final String REQUEST_BINDING_COUPON = "boring_person_request_binding_coupon";  //绑定优惠券
	public static final String REQUEST_GOODS_LIST_IN_CART = "boring_person_request_goods_list_in_cart"; 
	public static final String REQUEST_GOODS_COMMENTS_LIST = "boring_person_request_goods_comments";
	public static final String REQUEST_UPDATE_PWD = "boring_person_request_update_pwd";
	public static final String REQUEST_MODIFY_FUCKING_PWD = "boring_person_request_modify_fucking_pwd";
	public static final String REQUEST_TICKET_ORDER_LIST = "boring_person_request_ticket_order_list";
	public static final String REQUEST_DELIVERY_ADDRESS_LIST = "boring_person_request_delivery_address_list";
	public static final String REQUEST_EDIT_DELIVERY_ADDRESS = "boring_person_request_edit_delivery_address";
	public static final String REQUEST_DELETE_DELIVERY_ADDRESS = "boring_person_request_delete_delivery_address";
	public static final String REQUEST_GOODS_LIST = "boring_person_request_goods_list";
	public static final String REQUEST_EDIT_GOODS_IN_CART = "boring_person_request_edit_goods_in_cart";
	public static final String REQUEST_DELETE_GOODS_IN_CART = "boring_person_request_delete_goods_in_cart";
	public static final String REQUEST_BALANCE_GOODS = "boring_person_request_balance_goods";
	/**
	 * This value is REQUEST_BALANCE_TICKET's value with _result appended, so a prefix or contains
	 * test would match both; compare whole strings with equals.
	 */
	public static final String REQUEST_BALANCE_TICKET_RESULT = "boring_person_request_balance_ticket_result"; //结算车票后是否有余票
	public static final String REQUEST_BALANCE_TICKET = "boring_person_request_balance_ticket";  //结算车票
	public static final String REQUEST_MALL_ORDER_LIST = "boring_person_request_mall_order_list";	
	public static final String REQUEST_MALL_ORDER_DETAILS = "boring_person_request_mall_order_details";	
	public static final String REQUEST_CANCEL_MALL_ORDER = "boring_person_request_cancel_mall_order";
	public static final String REQUEST_GOODS_DETAIL_INFO_BIGGER = "boring_person_request_biger_goods_detail_info";
	public static final String REQUEST_GOODS_DETAIL_IMGS_INFO_LIST = "boring_person_request_goods_detail_imgs_info";
	public static final String REQUEST_BALANCE_SPECIAL_CAR_ORDER = "boring_person_request_balance_special_car_order";
	public static final String REQUEST_SPECIAL_CAR_ORDER_RESULT = "boring_person_request_special_car_order_result";
	public static final String REQUEST_MALL_ORDER_STATUS = "boring_person_request_mall_order_status"; //商城订单状态
	/**
	 * The only code with the boring_pay_person_ prefix.
	 */
	public static final String REQUEST_PAY_MONEY_BALANCE_GOODS = "boring_pay_person_request_money_balance_goods"; //商城类 预付款支付宝查询结果
//	------------------------------------------------企业用户--------------------------------------------------------
	public static final String BORING_PERSON_REQUEST_ADD_ENTERPRISE_USER = "boring_person_request_add_enterprise_user";
	/**
	 * The enterprise-user codes keep the boring_person_ prefix; the
	 * BORING_PERSON_REQUEST_ADD_ENTERPRISE_USER line just above is the target that
	 * ADD_ENTERPRISE_USER copies.
	 */
	public static final String BORING_PERSON_REQUEST_CENSOR_ENTERPRISE_USER_LIST = "boring_person_request_censor_enterprise_user_list";
	public static final String BORING_PERSON_REQUEST_OLD_ENTERPRISE_ORDER_LIST = "boring_person_request_old_enterprise_order_list";
	public static final String BORING_PERSON_REQUEST_ENTERPRISE_ORDER_LIST = "boring_person_request_enterprise_order_list";
	public static final String BORING_PERSON_REQUEST_CENSOR_ENTERPRISE_ORDER = "boring_person_request_censor_enterprise_order";
	
//------------------------------------------- 消息 ---------------------------------------------------
	public static final String PUSH_ORDER_TO_DRIVER = "server_push_ticket_gays_to_driver"; 				//服务器推送叫车订单给司机
	/**
	 * Each server_push_ code from PUSH_ORDER_TO_DRIVER through PUSH_PERSON_END_SPECIAL_CAR_ORDER
	 * is listed in PUSH_CODES; a new push code needs an entry there too before isPushCommands can
	 * see it.
	 */
	public static final String PUSH_DRIVER_PAID_ORDER = "server_push_paid_order_to_driver"; 			//服务器推送司机订单已支付
	/**
	 * The constant name says driver but the value names the lazy_person_ side; the value is what
	 * gets compared.
	 */
	public static final String PUSH_DRIVER_PERSON_CANCEL_SPECIAL_ORDER = "server_push_lazy_person_cancel_special_order"; //servcer 推送用户取消订单
	public static final String PUSH_PERSON_START_SPECIAL_CAR_ORDER = "server_push_person_start_special_car_order";
	public static final String PUSH_PERSON_END_SPECIAL_CAR_ORDER = "server_push_person_end_special_car_order";


	/**
	 * These two driver codes are not listed in PUSH_CODES.
	 */
	public static final String DRIVER_MENBER_ORDER_INFO = "driver_menber_order_info"; 
	public static final String DRIVER_CHANGE_STATE = "driver_person_change_state_to_server";

	/**
	 * Delegates to ArrayUtils.contains over PUSH_CODES; that array is declared after this method,
	 * which works because a static call first completes class initialization, and that fills the
	 * array.
	 */
	public static boolean isPushCommands(String codes){
		return ArrayUtils.contains(PUSH_CODES, codes);
	}
	/**
	 * Holds the five server_push_ constants; since they are compile-time constants, their values
	 * are already in place when this array is built.
	 */
	private static final String[] PUSH_CODES = { PUSH_ORDER_TO_DRIVER, PUSH_DRIVER_PERSON_CANCEL_SPECIAL_ORDER,
		PUSH_DRIVER_PAID_ORDER, PUSH_PERSON_END_SPECIAL_CAR_ORDER, PUSH_PERSON_START_SPECIAL_CAR_ORDER };
}
