package com.syvovio.health.http;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 文件描述: 表示 Http 客户端发起的请求类型的枚举类
 */
public enum RequestType {
    /**
     * Each constant is used as the tag of an outgoing request, so one value identifies one kind of
     * call in both the result callbacks and cancellation.
     */
    GET_VALIDATE_TYPE,
    /**
     * 登陆(密码登陆)
     */
    LOGIN,
    /**
     * 退出
     */
    LOGOUT,

    /**
     * 注册，找回密码，快捷登陆 的时候检验验证码
     */
    CHECK_VALIDATE_CODE,
    /**
     * 顺便登陆
     */
    UPDATE_LOGIN,
    /**
     * 分享之后的赠送积分
     */
    SHARE_GET_SCORE,

    /**
     * 注册或则找回密码的时候使用
     */
    INPUT_PASSWORD_REGISTER,
    /**
     * 获取启动页广告图片
     */
    FETCH_ADVERT,
    /**
     * 广告审核
     */
    FETCH_ADVERT_CHECK,
    /**
     * 竞价第一次获取广告
     */
    FETCH_ADVERT_INFOR_ONE,
    /**
     * 竞价第一次获取广告失败以后再次获取
     */
    FETCH_ADVERT_INFOR_TWO,
    /**
     * 点击竞价发送打开
     */
    FETCH_ADVERT_INFOR_THREE,
    /**
     * 点击竞价发送点击
     */
    FETCH_ADVERT_INFOR_FOUR,
    /**
     * 保存个人信息
     */
    SAVE_INFO,
    /**
     * 检查原密码是否正确
     */
    CHECK_PWD,
    /**
     * 意见反馈
     */
    FEED_BACK,
    /**
     * 重置密码
     */
    RESET_PASSWORD,

    /**
     * 图片上传
     */
    UPLOAD,

    /**
     * 上传头像
     */
    UPLOAD_HEAD_PIC_URLUPLOAD,
    /**
     * 获取知情同意书
     */
    GET_AGREEMENT,

    /**
     * 获取我的优惠券列表（去结算）
     */
    GET_MY_COUPON,

    /**
     * 问诊-推荐医生-模糊查询
     */
    GET_RECOMMEND_DOCTOR,
    /**
     * 查询统一配置列表--切换科室刷新
     */
    GET_WARE_LIST_REFRESH,
    /**
     * 查询统一配置列表
     */
    GET_WARE_LIST,
    /**
     * 推荐商城商品
     */
    GET_RECOMMEND_WARE_LIST,
    /**
     * 获取会员的服务包列表
     */
    GET_MY_SERVICE_PACKET,
    /**
     * 上传监测数据
     */
    UPLOAD_MONITOR_DATA,

    /**
     * 下载监测历史数据
     */
    DOWNLOAD_MONITOR_DATA,

    /**
     * The history constants below are kept apart from one another so a single listener can tell
     * which measurement a response belongs to.
     */
    BP_HISTORY_DATA,//血压
    UA_HISTORY_DATA,//尿酸
    CHOL_HISTORY_DATA,//胆固醇
    /**
     * The three blood sugar values differ only by meal timing, so each reading type returns to its
     * own request type.
     */
    GLU_HISTORY_DATA_NOTHING,//血糖调入
    GLU_HISTORY_DATA_EAT_BEFORE,//血糖调入
    GLU_HISTORY_DATA_EAT_AFTER,//血糖调入

    /**
     * There are two office constants, a plain one and a dialog one, so a caller can tell which
     * screen asked for the same data.
     */
    ASK_ONLINE_OFFICES,
    ASK_ONLINE_OFFICES_DIALOG,


    /**
     * 问诊-提交订单
     */
    ASK_ONLINE_SUBMIT,
    /**
     * 问诊：发起问诊获取专家详情
     */
    GET_DOCTOR_DETAIL,

    /**
     * 问诊:获取患者对专家的评论
     */
    GET_PATIENT_COMMENTS,

    /**
     * 商城：加入购物车
     */
    SAVE_SHOP_CART,

    /**
     * 商城：购物车商品数量改变后提交
     */
    SET_SHOP_NUM_CHANGE,

    /**
     * 商城：获取购物车列表
     */
    GET_SHOP_CART,

    /**
     * 商城： 删除购物车商品
     */
    DELETE_SHOP_CART,

    /**
     * 问诊：获取专家对患者的评论
     */
    GET_DOCTOR_COMMENTS_FROM_PATIENT,
    /**
     * 获取客户评价
     */
    GET_CUSTOMER_COMMENT,
    /**
     *提交客户评 价
     */
    SET_CUSTOMER_COMMENT,
    /**
     * 查询会员问诊记录
     */
    GET_CONSULT_HISTORY,
    /**
     * 问诊：服务包列表
     */
    GET_SERVICE_PACKET_CATEGORY,


    /**
     * 为省市区获取全局地区信息
     */
    GET_PROVINCE,

    /**
     * 商城： 查询分类列表
     */
    GET_MEDICINE_CATEGORY,


    //以下方法分开地址信息选择
    /**
     * 获取区域省份
     */
    GET_AREA_PROVINCE,
    /**
     * 获取区域城市
     */
    GET_AREA_CITY,
    /**
     * 获取区域地区
     */
    GET_AREA_COUNTRY,


    /**
     * 查询专家问诊列表  刷新
     */
    GET_CONSULT_EXPERT_LIST_REFRESH,
    /**
     * 查询专家问诊列表
     */
    GET_CONSULT_EXPERT_LIST,

    /**
     * 查询专家问诊列表
     */
    GET_CONSULT_EXPERT_LIST_WITH_CATEGORY,
    /**
     * 挂号： 获取科室列表
     */
    GET_DEPRTMENT_LIST,
    /**
     * 挂号： 创建订单
     */
    CREATE_DOCTOR_CONSULT_ORDER,
    /**
     * 挂号： 创建订单
     */
    CREATE_DOCTOR_REGISTER_ORDER,
    /**
     * 挂号：查询医院列表
     */
    GET_HOSPITAL,
    /**
     * 挂号：查询住院医院列表
     */
    GET_INDOOR_HOSPITAL,
    /**
     * 获取门诊&加号时候的医生列表
     */
    GET_DOCTOR_LIST,
    /**
     * 获取医生日期列表
     */
    GET_DATE_LIST,
    /**
     * 获取医生排班
     */
    GET_DOCTOR_SCHEDULE,
    /**
     * 更新视频通话开始时间
     */
    UPDATE_VIDEO_CALL_STATE,
    /**
     * 查询视频通话记录的详细信息
     */
    VIDEO_CONSULT_RECORD_INFO,
    /**
     * 查询用户是否可使用视频功能
     */
    CHECK_VIDEOCALL_ACCESS,
    /**
     * 挂号
     */
    REGISTER,
    /**
     * 我的挂号
     */
    MY_REGISTER,
    /**
     * 取消预约
     */
    CANCEL_APPOINTMENT,
    /**
     * 获取资讯资讯分类标签
     */
    GET_INFOR_TAGS,
    /**
     * 获取某条资讯下的资讯列表
     */
    GET_INFOR_LIST,
    /**
     * 依靠标签刷新资讯列表
     */
    GET_INFOR_LIST_REFRESH,
    /**
     * 获取推荐资讯列表
     */
    GET_INFOR_RECOMMEND,
    /**
     * 获取资讯详细信息
     */
    GET_INFOR_CONTENT,
    /**
     * 常用药品查询
     */
    GET_MEDICATION_ONE_TWO,

    /**
     * 专科药品查询
     */
    GET_MEDICATION_THREE,
    /**
     * 查询用药助手列表
     */
    GET_MEDICATION_SEARCH,
    /**
     * 保存用药记录
     */
    GET_SAVE_MEDICATION_RECORD,
    /**
     * 获取医院活动详情
     */
    GET_DOCTOR_ACTIVITY_DETAIL,
    /**
     * 支付： 获取渠道账户列表
     */
    GET_PAY_ACCOUNT,
    /**
     * 支付：使用余额、免费券 支付
     */
    PAY_ORDER_ZERO,
    /**
     * 该检查此用户是否有空闲的附属账号
     */
    GET_PHONE_CALL_CHILD_NUM,
    /**
     * 更新环信通道ID
     */
    UPDATE_USER_CHANNEL_ID,
    /**
     * 手机回拨： 取消回拨电话
     */
    CANCEL_CALL_PHONE,
    /**
     * 手机回拨： 发起回拨电话
     */
    START_PHONE_CALL,
    /**
     * 获取聊天历史消息记录
     */
    GET_CHAT_MSGS,
    /**
     * 获取免费问诊专家额度
     */
    GET_FREE_DIAGNOSIS_QUOTA,
    /**
     * 获取患者列表
     */
    GET_PATIENTS,
    /**
     * 获取患者列表--特殊情况
     */
    GET_PATIENTS_WITH_DEFAULT,
    /**
     * 获取会员的默认患者
     */
    GET_DEFAULT_PATIENT,
    /**
     * 分类方式展示的医院就诊卡的列表
     */
    GET_PATIENT_CARD_LIST,
    /**
     * 保存患者
     */
    SAVE_PATIENT,
    /**
     * 删除患者
     */
    DELETE_PATIENT,
    /**
     * 按照患者查询对应就诊卡
     */
    GET_PATIENT_CARD_BY_HOSPITAL,
    /**
     * 按照患者查询对应就诊卡--默认选择
     */
    GET_PATIENT_CARD_WITH_DEFAULT,
    /**
     * 按照患者查询对应就诊卡
     */
    GET_PATIENT_CARD_ORDER_BY_HOSPITAL,
    /**
     * 分类方式按照患者查询对应就诊卡的列表
     */
    GET_PATIENT_CARD_BY_HOSPITAL_PATIENT,
    /**
     * 分类方式按照患者查询全部就诊卡类型来获取卡列表
     */
    GET_PATIENT_ALL_CARD_BY_HOSPITAL_PATIENT,
    /**
     * Cancellation matches on these values, so renaming or merging constants changes which
     * in-flight requests get cancelled together.
     */
    UPDATE_CONSULT_RECORD,
    /*
     * 获取商品详情
     */
    GET_WARE_DETAIL,
    /**
     * 获取医生环信信息
     */
    GET_DOCTOR_HX_MSG,
    /*
     * 加载商品评论
     */
    GET_WARE_COMMENTS,
    /*
     * 提交订单
     */
    CREATE_WARE_ORDER,
    /*
     * 提交订单-确认订单
     */
    CREATE_WARE_ORDER_CONFIRM,
    /**
     * 添加收货地址
     */
    ADDRESS_ADD,
    /**
     * 删除收货地址
     */
    ADDDRESS_DELETE,
    /**
     * 请求收货地址列表
     */
    ADDRESS_LIST_GET,
    /**
     * 更新收货地址
     */
    ADDRESS_UPDATE,
    /**
     * 设置默认收货地址
     */
    ADDRESS_SET_DEFAULT,
    /**
     * 获取订单详情
     */
    GET_ORDER_DETAIL,
    /**
     * 确认收货
     */
    ORDER_WARE_COMFIRM,
    /**
     * 申请退款
     */
    ORDER_APPLY_REFUND,
    /**
     * 申请退货
     */
    ORDER_APPLY_RETURN,
    /**
     * 获取订单列表列表
     */
    GET_ORDER_LIST,
    /**
     * 删除订单
     */
    DELETE_ORDER,
    /**
     * 取消订单
     */
    CANCLE_ORDER,
    /**
     * 添加商品评论
     */
    ADD_WARE_COMMENT,
    /**
     *  服务包使用记录
     */
    GET_MY_SERVICE_PACKET_LOG,


    /**
     * 按订单id查询问诊
     */
    GET_CONSULT_BY_ORDER_ID,
    /**
     * Code that switches on these constants must be updated whenever one is added, or that
     * request's results will match no case.
     */
    CREATE_PACKET_CONSULT,
    /**
     * 购买服务包 的 时候选择的协议
     */
    GET_SERVICE_PACKET_BUY_AGREEMENT,
    /**
     * 以服务包 形式（非问诊等）
     */
    GET_PACKET_ORDER_ITEM,
    /**
     * 获取 体检中心 的 具体的科室地址位置
     */
    GET_HEALTH_ROOM_LOCATION,
    /**
     * 获取 医院 的  具体的位置
     */
    GET_HEALTH_HOSPITAL_LOCATION,
    /**
     * 门诊病历
     */
    GET_OUTPATIENT_DISEASE_LIST,
    /**
     * 门诊病历详情
     */
    GET_OUTPATIENT_DISEASE_DETAIL,
    /**
     * 检测apk是否有更新
     */
    GET_APK_VERSION_INFO,
    /**
     * 住院病历
     */
    GET_HOSPITALIZATION_DISEASE_LIST,
    /**
     * 私人医生—收藏医生
     */
    COLLECT_DOCTOR,
    /**
     * 私人医生—取消收藏医生
     */
    UNCOLLECT_DOCTOR,
    /**
     * 更改用户密码
     */
    CHANGE_PASSWORD,
    /**
     * 私人医生—获得有问诊关系的医生
     */
    GET_COLLECT_DOCTORS,
    /**
     * 获取私人医生商品
     */
    GET_PRIVATE_DOCTORS,
    /**
     * The constant name is used as an identifier only; the endpoint is chosen separately by the
     * caller's URL.
     */
    GET_CONSULT_DOCTORS,
    /**
     * 保存体检中心体检预约
     */
    SAVE_HEALTH_ROOM,
    /**
     * 体检中心 的 服务内容
     */
    HEALTH_ROOM_SERVICE,
    /**
     * 体检中心 的 详情
     */
    HEALTH_ROOM_DETAIL,
    /**
     * 积分兑换体检
     */
    EXCHANGE_EXAMINATION,
    /**
     * 获取 院内检查 的 列表
     */
    GET_HOSPITAL_EXAMINATION_LIST,
    /**
     * 获取 院内检查 的 详情
     */
    GET_HOSPITAL_EXAMINATION_DETAIL,
    /**
     * 获取 院外检查 的 列表
     */
    GET_STATION_EXAMINATION_LIST,
    /**
     * 获取 院外检查 的 详情
     */
    GET_STATION_EXAMINATION_DETAIL,
    /**
     * 取得预约列表
     */
    GET_RESERVATION_LIST,
    /**
     * 获取当前用户积分余额
     */
    GET_USER_SCORE,
    /**
     * 获取交了vip的人
     */
    GET_USER_VIP_STATE,
    /**
     * 获取个人基础信息
     */
    GET_BASE_INFO,
    /**
     * 保存个人基础信息
     */
    SAVE_BASE_INFO,
    /**
     * 获取生活习惯信息
     */
    GET_LIVIING_INFO,
    /**
     * 保存生活习惯信息
     */
    SAVE_LIVIING_INFO,
    /**
     * Reordering constants changes ordinal values, which matters only if some code stores or
     * compares ordinals.
     */
    GET_SESSION_MESSAGE,
    /**
     * 获取消息中心列表
     */
    GET_MESSAGE_CENTER_LIST,
    /**
     * 取快速预约相关信息
     */
    GET_RECENT_EXAMINATION_INFO,
    /**
     * (查询一个用户其是否有私家医生团队关系)
     */
    CHECK_HAS_EXIST_PRIVATE_CONSULT,
    /**
     * 获取体检中心更多信息
     */
    GET_HOSPITAL_DETAIL,
    /**
     * 获取邀请码
     */
    GET_INVITE_CODE,
    /**
     * 申请邀请码
     */
    APPLY_INVITE_CODE,
    /**
     * 取当天所有药品
     */
    GET_MEDICATION_TODAY_EAT_LIST,
    /**
     * The name is used exactly as spelled, so any code that refers to it must use the same
     * spelling.
     */
    MEDICATION_RECENT_PALN_LIST,
    /**
     * 取当天已经吃过的药品
     */
    GET_MEDICATION_TODAY_EATEN_LIST,
    /**
     * 取指定用药记录下所有药品
     */
    GET_MEDICATION_RECORD_LIST,
    /**
     * 拖动药品区 取消/舍弃该药品
     */
    SET_DRAG_USE,
    /**
     * 获取我的用药计划的时间点和药品信息列表
     */
    GET_MY_MEDICATION_PLAN,
    /**
     * 拖动药品区 取消/删除该用药计划的时间点
     */
    DEL_DRUG_RECORD,
    /**
     * 编辑用药计划
     */
    EDIT_MEDICATION_PLAN,
    /**
     * 删除用药计划
     */
    DELETE_MEDICATION_PLAN,
    /**
     * 获取自测列表
     */
    GET_SELFTEST_LIST,
    /**
     * 获取自测详情
     */
    GET_SELFTEST_LIST_DETAIL,
    /**
     * 获取自测历史
     */
    GET_SELFTEST_HIS,
    /**
     * 获取自测详情
     */
    GET_SELFTEST_DETAIL,
    /**
     * 上送拍照的题数
     */
    UP_REPORT_TEST_TOPIC,
    /**
     * 上送拍照的结果
     */
    UP_REPORT_TEST_RESULT,
    /**
     * 获取是否正在服药
     */
    GET_BEABLE_APPLY_ADVICE,
    /**
     * The four constants in this group let plain loads be told apart from refresh loads of the
     * same list.
     */
    DRAG_ADVICE_REQUEST,
    GET_DRAG_ADVICE_HISTORY,
    GET_DRAG_ADVICE_LIST,
    GET_DRAG_ADVICE_LIST_REFRESH,
    /**
     * 超过 服务包 余量 自动创建支付订单
     */
    CREATE_ORDER_WHEN_PACKAGE_COUNT_OVER,
    /**
     * 服务包 下单 订单详情 点击提交
     */
    CREATE_WARE_ORDER_CONFIRM_FROM_SERVICE_PACK,
    /**
     * 查询获取一个服务包（多次询药包）的用药记录。
     */
    ADVICE_DRUG_PLAN,
    /**
     * 获激活干预回访
     */
    ACTIVE_TW_INTERVENE_VISIT,
    /**
     * 激活大病的干预回访
     */
    ACTIVE_TW_FOLLOW_UP_VISIT,
    /**
     * 获取组织检查套餐列表
     */
    GET_ORGERNIZATION_PKG_LIST,
    /**
     * 获取个人检查套餐列表
     */
    GET_PERSIONAL_PACKAGE_LIST,
    /**
     * 获取个人检查套餐详细
     */
    GET_PERSIONAL_PACKAGE_DETAIL,
    /**
     * 获取启动页广告图
     */
    FETCH_EX_ADVERT,
    /**
     * 获取随访体检套餐组合
     */
    GET_FOLLOW_EXAMINATION_SET,
    /**
     * 根据检查套餐Id获取检验检查机构列表
     */
    GET_FOLLOW_EXAMINATION_HOSPITAL,
    /**
     * 删除检查套餐的历史记录
     */
    DELETE_FOLLOW_EXAMINATION_LIST,
    /**
     * 获取体检检查报告列表
     */
    GET_EXAMINATION_REPORT_LIST,
    /**
     * 获取体检检查报告详情
     */
    GET_EXAMINATION_REPORT_DETAIL,
    /**
     * 预约个人检查
     */
    SET_EXAMINATION_REVER_PERSON,
    /**
     * 预约私人检查
     */
    SET_EXAMINATION_REVER_COMPANY,
    /**
     * 验证私人/个人检查预约信息
     */
    GET_EXAMINATION_VALI_PERSONLIST,
    /**
     * 获取预约列表
     */
    GET_EXAMINATION_REVERLIST,
    /**
     * 获取组合套餐筛选标签
     */
    GET_EXAMINATION_SOTR,
    /**
     * 获取组合套餐价格筛选列表
     */
    GET_EXAMINATION_SOTR_PRICE,
    /**
     * 获取机构排序分组详情
     */
    GET_EXAMINATION_SOTR_GROUP,
    /**
     * 获取机构详情
     */
    GET_EXAMINATION_HOSPITAL_DETAIL,
    /**
     * 获取领取红包体检列表
     */
    GET_EXAMINATION_RED_PKG_LIST,
    /**
     * A tag is shared by every request of its type, so two pages using the same constant cancel
     * each other's requests.
     */
    GET_COMPANY_PACKAGE_DETAIL,
    /**
     * 获取个人红包预约通知列表
     */
    GET_VALI_COMPANY_LIST,
    /**
     * 收藏或则取消套餐
     */
    ADD_OR_CANCEL_COLLECTION,

    /**
     * 创建体检订单
     */
    CREATE_EXAM_PKG_ORDER,
    /**
     * 获取体检订单提醒通知列表
     */
    GET_EXAMINATION_ALARM_LSIT,
    /**
     * 删除体检提醒
     */
    DEL_EXAMINATION_ALARM_LSIT,
    /**
     * 变更体检提醒通知状态
     */
    EDIT_EXAMINATION_ALARM_NOTICE_FLAG,
    /**
     * 创建智能问诊订单
     */
    CREATE_PRIVITE_DOC_COUNSULT_ORDER,
    /**
     * The count request has its own type so that cancelling list requests does not also cancel it.
     */
    GET_EXAMINATION_MSG_TIP_COUNT,
    /**
     * 取 痛风 的 基本信息
     */
    GET_GOUT_BASE_INFO,
    /**
     * 痛风首页信息
     */
    GET_GOUT_MAIN_PAGE_INFO,
    /**
     * 获取 痛风 的 类型 介绍
     */
    GET_GOUT_DISEASE_TYP,
    /**
     * 获取 月度 的 足迹
     */
    GET_GOUT_MOUNTHLY_STEPS,
    /**
     * 保存足迹
     */
    SAVE_GOUT_MOUNTHLY_STEPS,
    /**
     * 保存痛风基本信息
     */
    SAVE_GOUT_BASE_INFO,
    /**
     * 编辑 复诊 提醒
     */
    EDIT_REVISIT_REMIND,
    /**
     * 取复诊提醒 列表
     */
    GET_REVISIT_REMIND_LIST,
    /**
     * 删除复诊提醒
     */
    DELETE_REVISIT_REMIND,
    /**
     * 获取 评估建议 详情
     */
    GET_GOUT_EVA_DETAIL,
    /**
     * 获取授权医生列表
     */
    GET_AUTH_DOCTOR_LIST,
    /**
     * 设置授权医生状态
     */
   SET_AUTH_DOCTOR_STATUS,
    /**
     * The history list is a separate type from the evaluation detail, so each has its own callback
     * branch.
     */
    GET_GOUT_EVA_HISTORY_LIST,
    /**
     * 保存我的重大疾病信息
     */
    SAVE_SERIOUS_DISEASE_INFO,
    /**
     * 删除我的重大疾病信息
     */
    DELET_SERIOUS_DISEASE_INFO,
    /**
     * 获取慢病病种
     */
    GET_SICK_CHRONIC_DISEASE_TYPE,
    /**
     * 获取用户已经添加的慢病列表
     */
    GET_SICK_CHRONIC_DISEASE_LIST,
    /**
     * 添加我的慢病
     */
    SAVE_CHRONIC_DISEASE,
    /**
     * 删除我的慢病
     */
    DELETE_CHRONIC_DISEASE,
    /**
     * 获取既往史的列表
     */
    GET_SIGNIFICANT_MEDICAL_HISTORY_LIST,
    /**
     * 获取患者紧急联系人的列表
     */
    GET_EMERGENCY_CONTANCT_LIST,
    /**
     * 保存患者紧急联系人的信息
     */
    SAVE_EMERGENCY_CONTANCT,
    /**
     * 删除患者紧急联系人的信息
     */
    DEL_EMERGENCY_CONTANCT,
    /**
     * 获取用户的token
     */
    GET_TOKEN,
    /**
     * 获取已加入的家庭医生详情
     */
    GET_FAMILY_DOCTORS,
    /**
     * 获取已签约的家庭医生团队（服务卡）
     */
    GET_SIGNED_TEAM_INFO,
    /**
     * 支持的小区
     */
    GET_SIGN_CONMMUNITY,
    /**
     * 根据条件获取开通家签的城市
     */
    GET_CSC_Of_CITY,
    /**
     * 获取已开通家庭医生团队的城市
     */
    GET_OPEN_CSC_CITY,
    /**
     * 获取我加入的家庭医生团队的详细信息
     */
    GET_CSC_DETAILS,

    /**
     * 获得该群组下的成员列表
     */
    GET_GROUP_CHAT_MEMBERS,
    /**
     * 医生对应的可咨询的用户（标签类型用户）
     */
    GET_USER_AND_TAG,
    /**
     * 查询该 家庭医生服务包 的 咨询成员列表
     */
    GET_MEMBERS_INFO_BEFORE_APPLY,
    /**
     * 提交咨询请求
     */
    SUBMIT_APPLY,
    /**
     * 提交签约申请请求
     */
    SUBMIT_SIGN_APPLY,
    /**
     * 获取家庭医生详情
     */
    GET_DOCTOR_DETAILS,
    /**
     * These two constants have no documentation; their meaning comes only from the callers that
     * use them.
     */
    GET_BH_GET_EXAM_REPORT_LIST,
    /**
     * The semicolon ends the constant list, because the enum also declares a field below it.
     */
    GET_BH_GET_EXAM_REPORT_DETAIL;

    /** 热修复补丁包类 */
    public static ChangeQuickRedirect changeQuickRedirect;

}
