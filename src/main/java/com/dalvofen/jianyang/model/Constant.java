/*
 * Holds the base addresses of the school, messaging and push services, plus three web page
 * addresses. All of them are public static final strings, so they are read without an instance.
 */
package com.dalvofen.jianyang.model;

public class Constant {
	public  static final String URL = "http://www.edu-portal.example/";
	public  static final String SERVER_URL = "http://www.edu-portal.example/SchoolMobileApi/";
	public static final String SERVER_URL_IM = "http://im-service.example/Mobile4.0.Api/";
	public  static final String SERVER_URL_XINGE = "http://www.edu-portal.example/MessageCenter.WebApiService/";
	/**
	 * This constant and the next two hold the same page address. Changing one leaves the other two
	 * pointing at the old page.
	 */
	public static final String abount_SCORE="http://www.edu-portal.example/MobileApp/OfficialWebsite.html";
	public static final String abount_YDXY="http://www.edu-portal.example/MobileApp/OfficialWebsite.html";
	public static final String SERVICE_CENTER="http://www.edu-portal.example/MobileApp/OfficialWebsite.html";

}
