/*
 * Holds the relative endpoint paths of the app's server API as string constants, with no methods
 * or state. Most are index.php query strings whose g, m and a parameters choose a group, module
 * and action, while UPLOAD_IMGS and SET_INVISIBLE are plain paths under /muse/v1/user. None
 * carries a scheme or host, so a caller must put a base URL in front before sending a request. Two
 * constants name the same action, getproductdetail, in different groups (GET_PRODUCT_DETAIL under
 * App and Diyapp, GET_DEVICE_MODE_DETAIL under Extend and App), so they route to different
 * handlers.
 */
package com.ixvaren.everlasting_love.base;

/**
 * Only public static final fields, so callers use RequestUrl.NAME without creating an instance.
 */
public class RequestUrl {

    /**
     * Queries a state through the Extend group, App module and queryState action; the constants
     * from here to GET_ASSISTANT share that group and module.
     */
    public static final String GET_QUERY_STATE = "/index.php?g=Extend&m=App&a=queryState";
    /**
     * Gets a QR code through the getWchatQrcode action; the name is spelled as the server action
     * is.
     */
    public static final String GET_WCHAT_QRCODE = "/index.php?g=Extend&m=App&a=getWchatQrcode";
    /**
     * Asks for the user's remaining time through the getUserRemainTime action.
     */
    public static final String GET_USER_REMAIN = "/index.php?g=Extend&m=App&a=getUserRemainTime";
    /**
     * Creates an order through the unifiedOrder action in the Extend group.
     */
    public static final String UNIFIED_ORDER = "/index.php?g=Extend&m=App&a=unifiedOrder";
    /**
     * Reads back an order through the queryOrder action, in the same group and module as
     * UNIFIED_ORDER.
     */
    public static final String QUERY_ORDER = "/index.php?g=Extend&m=App&a=queryOrder";
    /**
     * Fetches assistant data through the getAssistant action in the Extend group.
     */
    public static final String GET_ASSISTANT = "/index.php?g=Extend&m=App&a=getAssistant";

    /**
     * Login goes to the loginNew action in the App group and Diyapp module, which most constants
     * below share; changing where any constant routes means editing its whole string, since group,
     * module and action are all part of it.
     */
    public static final String LOGIN = "/index.php?g=App&m=Diyapp&a=loginNew";
    //获取个人信息
    public static final String GET_USER_INFO = "/index.php?g=App&m=Diyapp&a=getUserInfo";
    //根据昵称获取个人信息
    public static final String GET_USER_INFO_BY_NAME = "/index.php?g=App&m=Diyapp&a=getUserInfobyname";
    //更新Android版本
    public static final String UPDATE_ANDROID = "/index.php?g=App&m=Diyapp&a=updateAndroid";
    //提交意见反馈接口
    public static final String ADD_FEEDBACK = "/index.php?g=App&m=Diyapp&a=addfeedback";
    //获取意见反馈列表
    public static final String FEEDBACK_LIST = "/index.php?g=Extend&m=App&a=listfeedback";
    //获取是否有新的反馈
    public static final String IS_NEW_FEEDBACK = "/index.php?g=Extend&m=App&a=isnewfeedback";
    //获取回复详情列表
    public static final String GET_FEEDBACK_DETAIL = "/index.php?g=Extend&m=App&a=detailfeedback";
    //用户注册接口
    public static final String REGISTER = "/index.php?g=App&m=Diyapp&a=register";
    //添加设备接口
    public static final String ADD_DEVICE = "/index.php?g=App&m=Diyapp&a=adddevice";
    //修改设备昵称接口
    public static final String EDIT_DEVICE = "/index.php?g=App&m=Diyapp&a=editdevice";
    //删除设备接口
    public static final String DEL_DEVICE = "/index.php?g=App&m=Diyapp&a=deldevice";
    //获取设备列表接口
    public static final String GET_DEVICE_LIST = "/index.php?g=App&m=Diyapp&a=getdevicelist";
    //获取设备模式,颜色详细接口
    public static final String GET_PRODUCT_DETAIL = "/index.php?g=App&m=Diyapp&a=getproductdetail";
    //修改密码接口
    public static final String UPDATE_PWD = "/index.php?g=App&m=Diyapp&a=modypwd";
    //修改昵称接口
    public static final String GET_MODYNICK = "/index.php?g=App&m=Diyapp&a=modynick";
    //修改个人信息接口
    public static final String UPDATE_USER_INFO = "/index.php?g=App&m=Diyapp&a=modyUserInfo";
    //用户注销接口
    public static final String CANCEL_USER = "/index.php?g=App&m=Diyapp&a=cancelUser";

    //获取好友列表
    public static final String GET_FRIEND_LIST = "/index.php?g=App&m=Diyapp&a=getfriendlist";
    //获取IM好友列表
    public static final String GET_FRIEND_LIST_BY_IM = "/index.php?g=App&m=Diyapp&a=getFriendListByIm";
    //黑名单列表
    public static final String GET_BLACK_FRIEND_LIST = "/index.php?g=App&m=Diyapp&a=blackfriendlist";
    //获取好友信息
    public static final String GET_FRIEND_INFO = "/index.php?g=App&m=Diyapp&a=getfriendinfo";
    //添加好友
    public static final String ADD_FRIEND = "/index.php?g=App&m=Diyapp&a=applyfriend";
    //同意对方为好友
    public static final String AGREE_FRIEND = "/index.php?g=App&m=Diyapp&a=agreefriend";
    //删除好友
    public static final String DELETE_FRIEND = "/index.php?g=App&m=Diyapp&a=delfriend";
    //拉黑好友
    public static final String PULL_BLACK_FRIEND = "/index.php?g=App&m=Diyapp&a=pullBlackFriend";
    //解除拉黑
    public static final String REMOVE_BLACK_FRIEND = "/index.php?g=App&m=Diyapp&a=removeBlackFriend";
    //举报朋友
    public static final String REPORT_FRIEND = "/index.php?g=App&m=Diyapp&a=reportFriend";
    //获取推送消息列表
    public static final String GET_MESSAGE_LIST = "/index.php?g=App&m=Diyapp&a=getmessagelist";
    //删除推送消息
    public static final String DELETE_MESSAGE = "/index.php?g=App&m=Diyapp&a=delmessage";
    //获取推送消息详情
    public static final String GET_MESSAGE_DETAIL = "/index.php?g=App&m=Diyapp&a=getmessagedetail";
    //获取问题列表
    public static final String GET_PROBLEM = "/index.php?g=App&m=Diyapp&a=problem";




    //上传图片
    public static final String UPLOAD_IMGS = "/muse/v1/user/uploadMultiFile";
    //设置隐身
    public static final String SET_INVISIBLE = "/muse/v1/user/setInvisible";
    //验证码
    public static final String GET_VERIFICATION_CODE = "/index.php?g=App&m=Diyapp&a=getYanZhengCode";
    //忘记密码-手机注册
    public static final String SET_PASSWORD_BY_TEL = "/index.php?g=App&m=Diyapp&a=setPasswordByTel";
    //忘记密码-邮件注册
    public static final String SET_PASSWORD_BY_EMAIL = "/index.php?g=App&m=Diyapp&a=setPasswordByEmail";
    //邮箱注册
    public static final String REGISTER_EMAIL = "/index.php?g=App&m=Diyapp&a=registerEmail";
    //发送邮箱
    public static final String SEND_EMAIL = "/index.php?g=App&m=Diyapp&a=sendMailNew";
    //通过邮箱搜索
    public static final String IS_SEARCH_BY_EMAIL = "/index.php?g=App&m=Diyapp&a=isSearchByEmail";
    //通过手机号搜索
    public static final String IS_SEARCH_BY_TEL = "/index.php?g=App&m=Diyapp&a=isSearchByTel";
    //通过用户id搜索
    public static final String IS_SEARCH_BY_ID = "/index.php?g=App&m=Diyapp&a=isSearchByIdnum";
    //通过昵称搜索
    public static final String IS_SEARCH_BY_NICKNAME = "/index.php?g=App&m=Diyapp&a=isSearchByNickname";
    //绑定第三方平台用户
    public static final String RELATION_OAUTH_USER = "/index.php?g=App&m=Diyapp&a=relationOauthUser";
    // 产品详情
    public static final String GET_DEVICE_MODE_DETAIL = "/index.php?g=Extend&m=App&a=getproductdetail";


}
