/*
 * Central table of server and service addresses, kept as public static mutable strings that any
 * class can read or reassign. The host comes from baseUrl, which is taken from a JVM system
 * property when one is set. Most entries are relative paths that callers such as BaseActivity hand
 * to ApiClient. A few are complete URLs, formed by joining onto baseUrl during class
 * initialization. It also holds the external profile endpoints used by third-party login and the
 * key names used for Intent extras between screens.
 */
package com.example.littlebear.config;

/**
 * Api接口的参数配置
 * 
 * */
public class ApiConfig {

	/**
	 * These three credentials have no initializer and are never set in this class, so they read as
	 * null until some other code assigns them.
	 */
	public static String thirdPartyAppId;
	public static String thirdPartyAppSecret;
	public static String thirdPartyAuthCode;

	/**
	 * Read once when the class is initialized: a system property named littlebear.baseUrl wins,
	 * and otherwise the built-in host and port is used. The value has no trailing slash, which is
	 * why every URL derived from it below starts its suffix with a slash.
	 */
	public static String baseUrl = System.getProperty("littlebear.baseUrl", "http://203.0.113.10:8081");
	/**
	 * Resolved the same way from its own property and not derived from baseUrl, so overriding the
	 * base host leaves this address unchanged.
	 */
	public static String versionCheckUrl = System.getProperty("littlebear.versionCheckUrl", "http://203.0.113.10/LittleBear/bearversion.json");

	/**
	 * 公共接口
	 **/
	public static String activityListForManyPath = "ActivityAPI/GetActivityListForMany";// 多次活动
	/**
	 * Relative paths have neither a leading slash nor a host. BaseActivity passes such paths
	 * unchanged to ApiClient methods, for example thirdLoginInPath to postWithoutToken and
	 * verifyCodePath to getWithoutToken.
	 */
	public static String activityListForOnePath = "ActivityAPI/GetActivityListForOne";// 单次活动

	/**
	 * 购物车接口
	 **/
	public static String addToCartPath = "CartAPI/PostAddCart";// 加入购物车
	public static String cartListByAreaTypePath = "CartAPI/GetCartListByAreaType";// 获取购物车列表
	public static String deleteCartPath = "CartAPI/PostDeleteCart";// 删除购物车
	public static String countOfCartPath = "CartAPI/GetCountOfCart";// 购物车数量

	/**
	 * 收藏接口
	 **/
	public static String collectedProductListPath = "CollectionAPI/GetProductListOfCollection";// 查询我收藏列表的商品
	public static String collectProductPath = "CollectionAPI/PostCollectProduct";// 加入收藏
	public static String cancelCollectPath = "CollectionAPI/PostCancelCollect";// 取消收藏

	// 评论相关
	public static String commentListPath = "CommentAPI/GetCommentList";
	public static String addCommentPath = "CommentAPI/PostAddComment";

	/**
	 * 地址管理接口
	 **/
	public static String addDeliveryInfoPath = "DeliveryAPI/PostAddDeliveryInfo";// 添加用户寄送地址
	public static String modifyDeliveryInfoPath = "DeliveryAPI/PostModifyDeliveryInfo";// 修改用户寄送地址
	public static String deleteDeliveryInfoPath = "DeliveryAPI/PostDeleteDeliveryInfo";// 删除用户寄送地址
	public static String deliveryInfoPath = "DeliveryAPI/GetDeliveryInfo";// 获取当前用户的寄送地址
	public static String setDefaultDeliveryPath = "DeliveryAPI/PostSetDefaultDelivery";// 设置默认地址
	public static String defaultDeliveryInfoPath = "DeliveryAPI/GetDefaultDeliveryInfo"; // 获取默认地址

	/**
	 * IDCard接口
	 **/
	public static String addIdCardPath = "IDCardAPI/PostAddIDCard";// 添加用户身份信息
	public static String modifyIdCardInfoPath = "IDCardAPI/PostModifyDeliveryInfo";// 修改用户身份信息
	public static String deleteIdCardInfoPath = "IDCardAPI/PostDeleteIDCardInfo";// 删除用户身份信息
	public static String idCardInfoPath = "IDCardAPI/GetIDCardInfo";// 获取当前用户的身份信息
	public static String idCardInfoForNamePath = "IDCardAPI/GetIDCardInfoForName";// 按姓名查询身份信息

	// 关键字接口
	public static String allKeyWordsPath = "KeyWordAPI/GetAllKeyWord";

	/**
	 * Order接口
	 **/
	public static String allOrdersPath = "OrderAPI/GetAllOrders";// 订单列表查询
	public static String cancelOrderPath = "OrderAPI/PostCancelOrder";// 取消订单
	public static String createOrderV2Path = "OrderAPI/PostCreateOrderV2";// 创建订单
	public static String confirmOrderPath = "OrderAPI/PostConfirmOrder";// 订单确认
	public static String orderDetailPath = "OrderAPI/GetOrderDetail";// 查询订单详情
	public static String orderReturnUrlCheckPath = "OrderAPI/GetReturnUrlCheck";
	public static String orderCountPath = "OrderAPI/GetOrderCount";// 获取订单数量
	public static String orderStringForPayPath = "OrderAPI/PostOrderStringForDaiFuKuan";// 获取待付款订单的订单字符串
	public static String logisticsCodePath = "OrderAPI/GetLogisticsCode";// 获取物流公司代码
	public static String expressInfoByCodePath = "OrderAPI/GetExpressInfoByCode";// 查询物流信息
	public static String confirmReceiptPath = "OrderAPI/PostOrderConfirmShouHuo";// 确认收货

	/**
	 * Products接口
	 **/
	public static String productsForSecondPath = "ProductAPI/GetAllProductsForSecond";// 根据二级分类查询商品
	public static String detailByProductIdPath = "ProductAPI/GetDetailByProductId";// 根据商品ID查询商品详情
	public static String productsForActivityPath = "ProductAPI/GetAllProductsForActivity";// 根据活动查询商品
	public static String productsForThirdPath = "ProductAPI/GetAllProductsForThird";// 根据三级分类查询商品
	public static String productsByKeyWordPath = "ProductAPI/GetProductsByKeyWord";// 根据关键字查询商品
	public static String commentListForProductPath = "ProductAPI/GetCommentListForProduct";// 查询商品评论

	// 产品分类接口
	public static String secondClassificationListPath = "ProductClassificationAPI/GetSecondList";

	// 文件上传接口
	public static String uploadImagePath = baseUrl + "/api/UploadImageAPI/PostUploadImageForStream";// 图片上传

	/**
	 * 用户接口
	 **/
	public static String loginV2Path = "UserAPI/PostLoginInV2";// 用户登录
	public static String registerV2Path = "UserAPI/PostRegisterV2";// 用户注册
	/**
	 * Sent by BaseActivity.requestVerifyCode as a tokenless GET with a single telephoneNumber
	 * parameter.
	 */
	public static String verifyCodePath = "UserAPI/GetVerifyCode";// 获取验证码
	public static String forgetPasswordV2Path = "UserAPI/PostForgetPasswordV2";// 忘记密码
	public static String modifyTelephonePath = "UserAPI/PostModifyTelephone";// 修改用户绑定的手机号
	public static String modifyPasswordV2Path = "UserAPI/PostModifyPasswordV2";// 修改用户密码
	public static String loginOutPath = "UserAPI/GetLoginOut";// 用户退出
	public static String checkUserExistPath = "UserAPI/GetCheckUserExist";// 验证用户名是否存在
	public static String modifyUserInfoPath = "UserAPI/PostModifyUserInfo";// 该接口用来修改用户信息
	public static String userInfoPath = "UserAPI/GetUserInfo";// 该接口用来获取用户信息
	public static String thirdBindPath = "UserAPI/PostThirdBind";// 第三方账号绑定
	/**
	 * A full URL rather than a relative path: thirdPartyLogin appends thirdType and openId as
	 * query parameters and fetches it with JsonHttpUtil, outside ApiClient. The join with baseUrl
	 * happens at class initialization, so reassigning baseUrl afterwards does not update this
	 * field or the other derived URLs.
	 */
	public static String checkThirdUrl = baseUrl + "/api/UserAPI/GetCheckThird";//第三方账号是否已绑定
	public static String welcomeListPath= "WelcomeAPI/GetWelcomeList";//欢迎页
	/**
	 * queryHadPayPassword reads a boolean from the data member of this endpoint's response to set
	 * hasPayPassword.
	 */
	public static String hadPayPasswordPath = "UserAPI/GetHadPayPassword";// 查询当前用户是否设置过支付密码
	public static String modifyPayPasswordV2Path = "UserAPI/PostModifyPayPasswordV2";// 修改支付密码
	/**
	 * Posted without a token by BaseActivity.loginHandler, with thirdType and openId, only after
	 * checkThirdUrl has answered with code 0.
	 */
	public static String thirdLoginInPath = "UserAPI/PostThirdLoginIn";// 第三方登录

	// 协议接口
	public static String agreementPath = "AgreementAPI/GetAgreement";// 获取协议
	// 公告接口
	public static String noticeListPath = "NoticeAPI/GetNoticeList";// 公告通知列表
	// 常见问题接口
	public static String commonProblemListPath = "CommonProblemAPI/GetCommonProblemList";

	// 视频模块接口
	public static String videoListPath = "VideoAPI/GetVideoList";// 视频列表
	public static String videoDetailByIdPath = "VideoAPI/GetVideoDetailById";// 视频详情

	// 钱包页接口
	public static String createRechargeOrderPublicPath = "WalletAPI/PostCreateRechargeOrderPublic";// 创建充值订单
	public static String walletReturnUrlCheckPath = "WalletAPI/GetReturnUrlCheck";
	public static String cancelRechargeOrderPath = "WalletAPI/PostCancelRechargeOrder";// 取消未支付的充值订单
	public static String rechargeLevelListPath = "WalletAPI/GetRechargeLevelList";// 获取充值等级信息列表
	public static String myBalancePath = "WalletAPI/GetMyBalance";// 获取用户当前余额
	public static String myBillListPath = "WalletAPI/GetMyBillList";// 获取用户流水列表
	/**
	 * Holds the same path string as walletReturnUrlCheckPath; the two are separate fields, so
	 * editing one does not change the other.
	 */
	public static String rechargeReturnUrlCheckPath = "WalletAPI/GetReturnUrlCheck";

	// 邀请有礼Api
	public static String myInvitationCodePath = "InvitationAPI/GetMyInvitationCode";// 获取用户邀请码
	public static String addInvitationPath = "InvitationAPI/PostAddInvitation";// 被邀请人输入邀请人的邀请码
	public static String invitationListPath = "InvitationAPI/GetInvitationList";// 获取我的邀请纪录
	public static String invitationSummaryListPath = "InvitationAPI/GetInvitationSummaryList"; // 获取我的邀请纪录汇总
	public static String invitationRebateListPath = "InvitationAPI/GetInvitationRebateList";// 获取返点列表
	public static String beInvitedAwardPath = "InvitationAPI/GetBeInvitedAward";// 获取被邀请奖励

	// H5页面
	public static String goodsPageUrl = baseUrl + "/goodsinfo/goods.html";
	/**
	 * Ends in an open token parameter, so callers append the token value directly; the other page
	 * URLs carry no query string.
	 */
	public static String shoppingCartPageUrl = baseUrl + "/goodsinfo/shoppingCart.html?token=";
	public static String noticeDetailsPageUrl = baseUrl + "/goodsinfo/noticeDetails.html";
	public static String questionDetailsPageUrl = baseUrl + "/goodsinfo/questionDetails.html";

	//第三方相关
	public static String weixinAccessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";
	/**
	 * When a Weibo account (type 3) is not yet bound, thirdPartyLogin appends access_token and uid
	 * to this address and reads profile_image_url and screen_name from the reply.
	 */
	public static String weiboUserShowUrl = "https://api.weibo.com/2/users/show.json";

	// 页面间传值的Intent参数名
	public static String chooseAddressExtra = "reservedUrlF";// 选择收货地址
	/**
	 * These extra keys are matched by string value, so the activity that puts an extra and the one
	 * that reads it must both use the same field.
	 */
	public static String chooseIdCardExtra = "reservedUrlG";// 选择身份证(收货人姓名)
	public static String searchKeywordExtra = "reservedUrlH";// 搜索关键字


}
