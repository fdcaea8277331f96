/*
 * Holds the app's server endpoint strings, the MQTT broker address, the DES mode and key, and the
 * text encoding as constants of an interface, read as ConstantValue.X. For example,
 * GenerateActivity posts its invite-code request to LoginUrl.
 */
package com.britevio;

import javax.crypto.Cipher;

/**
 * 全局静态变量定义类
 */
public interface ConstantValue {

    /**
     * 服务器URL
     */
	String ServerURL = "https://www.club-server.example/api/";
	
	/**
	 * Like every field of an interface, these are implicitly public static final compile-time
	 * constants, so the classes that read them copy in the values; a change here needs those
	 * classes rebuilt.
	 */
	String BugUrl ="https://www.club-server.example/api/bugtrace_interface.php";
	
	//转账地址
	String PaymentUrl = "https://www.club-server.example/api/payment_interface.php";
	//发送短信验证码url
	String codeUrl = "https://www.club-server.example/api/sms_interface.php";
	//主页用户数量url
	String  numUrl =  "https://www.club-server.example/api/refresh_interface.php";
	
	//主接口url
	String  LoginUrl = "https://www.club-server.example/api/main_interface.php";
	//用户头像更新
	String  pictureUrl = "https://www.club-server.example/api/upload_interface.php";
	 //搜索url
	String  SearchUrl = "https://www.club-server.example/api/search_interface.php";
	
	 /**
     * MQTT服务器URL
     */
	String MQTTUrl ="tcp://203.0.113.10:1883";
    
    /**
     * 		DES 模式
     */
    int DES_MODE = Cipher.DECRYPT_MODE;

    /**
     * 		DES 密钥
     */
    String DES_PASSWORD = "CHANGEME";

	/**
	 * 编码
	 */
	String ENCODING = "UTF-8";
    int currentStage = 3;
}
