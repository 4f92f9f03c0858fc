/*
 * Holds the base addresses for the server, share pages and goods detail pages as public static
 * strings that other code may reassign.
 */
package com.evdafen.app;

/**
 * 服务器路径配置
 *
 */
public class ServerConfig {
	
	public static String BASE_URL = "https://api.service.example/app";
	
	public static String NEW_BASE_URL = "https://api.service.example";
	
	public static String SHARE_BASE_URL = "https://m.service.example";

	public static String WEB_URL_GOODS_DETAIL = "https://m.service.example";// 商品详情
	
    public static String SECRETKEY = "YOUR_SECRET_KEY";
    
}
