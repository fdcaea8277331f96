package com.example.zqjar;

public interface ConstantValue {
	/** 
	 * @Fields ServerURL : 全局服务器URL 
	 */
	public static final String ServerURL="https://www.server.example/api/";
	/** 
	 * @Fields numUrl : 全局排队次数更新接口
	 */
	public static final String numUrl=ServerURL+"refresh_interface.php";
	/** 
	 * @Fields LoginUrl : 全局登录注册接口  提交登录验证码接口
	 */
	public static final String LoginUrl=ServerURL+"main_interface.php";
	/** 
	 * @Fields PaymentUrl : 充值积分， 更新相册： logout接口
	 */
	public static final String PaymentUrl=ServerURL+"payment_interface.php";
	/** 
	 * @Fields codeUrl : 获取验证码接口
	 */
	public static final String codeUrl=ServerURL+"sms_interface.php";
	/** 
	 * @Fields pictureUrl : 图片上传接口
	 */
	public static final String pictureUrl=ServerURL+"upload_interface.php";
	/** 
	 * @Fields BugUrl : 过程记录上传接口
	 */
	public static final String BugUrl=ServerURL+"bugtrace_interface.php";
	/** 
	 * @Fields MQTTUrl : MQTT服务器地址
	 */
	public static final String MQTTUrl="tcp://203.0.113.10:1883";

	/**DES算法 模式*/
	public static final int DES_MODE=2;
	/**DES算法 编码集*/
	public static final String ENCODING="UTF-8";
	/** DES算法 秘钥 */
	public static final String DES_PASSWORD="CHANGEME";
	
}
