/*
 * Sends SOAP 1.1 calls with ksoap2 to a server whose host, port and platform path are read from
 * stored settings, and hands back the first property of each reply as a JSON string.
 * requestDataParams (string and integer arguments) and requestDataParams_Byte (string and
 * byte-array arguments) do the transport work. Neither lets an IOException or
 * XmlPullParserException escape; each turns them into a small JSON object with state 0. Each
 * remaining method calls one of them with a fixed SOAP method name, parses the JSON and copies
 * "state", "msg" and one payload into a BaseEntity. Callers therefore see transport failures as
 * ordinary state-0 results carrying the error text in msg.
 */
package com.controller.webservice;

import android.content.Context;
import android.util.Log;

import com.selvaza.model.BaseEntity;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * WebService方法调用的实现类
 */
public class WSClient {
	/**
	 * Namespace for every request element built here. Only requestDataParams_AD ever assigns it
	 * again, and it writes back the same literal, so all requests share one namespace.
	 */
	private String SERVICE_NS = "http://webservice.ydzw/";
	
	/**
	 * Lazily filled by getInstence on this same object. It is not static, so each WSClient keeps
	 * its own cached instance.
	 */
	public WSClient wsClient = null;
	/**
	 * Used only to read the server host, port and platform through SharePferenceUtil on each
	 * request.
	 */
	private Context context;
	
	public WSClient(Context context) {
		super();
		this.context = context;
	}
	/**
	 * Returns the client cached in this object's wsClient field and creates it on the first call.
	 * The context passed on later calls is ignored, because the cached instance keeps the context
	 * it was built with.
	 */
	public WSClient getInstence(Context context){
		if (wsClient == null) {
			wsClient = new WSClient(context);
    	}
		return wsClient;
	}
	
	/**
	 * Performs one blocking SOAP call and returns the reply's first property as text. It returns
	 * null when the envelope holds no response, and a built JSON error object when an IOException
	 * or XmlPullParserException occurs. Other exceptions propagate to the caller, for example
	 * Android's rejection of network calls made on the main thread, so run it on a background
	 * thread. Both maps must be non-null, because their entry sets are iterated directly; an empty
	 * map adds nothing.
	 */
	public String requestDataParams(String webServiceMN,String methodName,Map<String,String> params, Map<String,Integer> paramsInt ) {
		
		// Settings are read on every call rather than cached, so a changed server address takes
		// effect on the next request without rebuilding the client.
		String serverIp = SharePferenceUtil.get_IP(context);
		String serverPort = SharePferenceUtil.get_PORT(context);
		String serverPlatform = SharePferenceUtil.get_Platform(context);
	    
		// The address has the form host:port/platform/WebService/, and the service name is
		// appended below. When the port is null or empty, the next branch rebuilds it without the
		// colon so that no empty port segment appears.
		String WS_SERVICE_URL = "http://" + serverIp + ":" + serverPort + "/" + serverPlatform + "/WebService/"; 
		if (serverPort == null || serverPort.equals("")) {
			WS_SERVICE_URL = "http://" + serverIp + "/" + serverPlatform + "/WebService/";
		}
		
		Log.e("=WS_SERVICE_URL=",WS_SERVICE_URL);
		
		// The final endpoint is the base address plus webServiceMN. For example, a service name
		// Svc with port 8080 and platform app ends in :8080/app/WebService/Svc.
		HttpTransportSE ht = new HttpTransportSE(WS_SERVICE_URL+webServiceMN);
		
		// Debug mode makes the transport keep the raw request and response dumps, which helps when
		// tracing a call.
		ht.debug = true;

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		// The SOAP method is identified by this element's namespace and name, because no
		// SOAPAction is sent in the call below.
		SoapObject request = new SoapObject(SERVICE_NS, methodName);

		String result = null;
		
		// String arguments are added first, in the map's iteration order, and integer arguments
		// follow. A LinkedHashMap is needed if the server depends on argument order.
		for (Map.Entry<String,String> param : params.entrySet())  
		{     
			 request.addProperty(param.getKey(), param.getValue()); 
			 Log.e("params添加参数==",param.getKey());
		}	
		
		for (Map.Entry<String,Integer> paramInt : paramsInt.entrySet())  
		{     
			 request.addProperty(paramInt.getKey(), paramInt.getValue()); 
			 Log.e("params添加参数==",paramInt.getKey());
		}	
		
		// The request must be attached as the outgoing body before call, or the envelope would be
		// sent empty.
		envelope.bodyOut = request;

		try {
			// A null SOAPAction is passed, so routing depends only on the body element built
			// above.
			ht.call(null, envelope);
			// When getResponse yields nothing, result stays null, and every wrapper treats that
			// null as "no reply" and returns null.
			if(envelope.getResponse() != null){
                // The reply body is cast to SoapObject and only its property 0 is kept. Any
                // further properties are dropped, and toString gives the JSON text the wrappers
                // parse.
                SoapObject so = (SoapObject) envelope.bodyIn;
                Object obj = so.getProperty(0);  
                result = obj.toString();

				LogUtils.ShowMN(methodName, result);
				
			}else{
				Log.e("回传的值 ：", "无返回");
				//回传的值为空
				result = null;
			}
		}  catch (IOException e1) {
			e1.printStackTrace();
			Log.e("IOException", String.valueOf(e1.getMessage()));
			
			// String.valueOf turns a null exception message into the text "null". That text
			// contains neither test string, so it falls to the final branch with code 101.
			String strinfo = String.valueOf(e1.getMessage()); 
			String temp = "BufferedInputStream is closed"; 
			
			// Any message containing the digits 500 anywhere matches, and this test runs before
			// the closed-stream test. A message containing both therefore gets code 100.
			if (strinfo.contains("500")) {
				// Each line ends with a comma and the substring drops the last one before the
				// brace closes. The result is {"resultCode":"100","resuleMessage":"HTTP
				// 500","state":0,"msg":"HTTP 500"}, so wrappers read state 0 and msg "HTTP 500".
				result = "{";
				result += "\"resultCode\":\"" + "100" + "\",";
				result += "\"resuleMessage\":\"" + "HTTP 500" + "\",";
				result += "\"state\":0,\"msg\":\"" + "HTTP 500" + "\",";
				result = result.substring(0, result.length() - 1);
				result += "}";
				
				Log.e("访问异常", result);
			}else if (strinfo.contains(temp) || strinfo.equals(temp)) {
				result = "{";
				result += "\"resultCode\":\"" + "200" + "\",";
				result += "\"resuleMessage\":\"" + "BufferedInputStream is closed" + "\",";
				result += "\"state\":0,\"msg\":\"" + "BufferedInputStream is closed" + "\",";
				result = result.substring(0, result.length() - 1);
				result += "}";
				
				Log.e("访问异常", result);
			}else {
				// Every other IOException, including a null message, maps to resultCode "101" with
				// the server-unreachable text as both message fields.
				result = "{";
				result += "\"resultCode\":\"" + "101" + "\",";
				result += "\"resuleMessage\":\"" + "无法连接到服务器" + "\",";
				result += "\"state\":0,\"msg\":\"" + "无法连接到服务器" + "\",";
				result = result.substring(0, result.length() - 1);
				result += "}";
				
				Log.e("访问异常", result);
			}
		} catch (XmlPullParserException e1) {
			// A reply that cannot be parsed as XML is reported with the same "101" object as an
			// unreachable server, so callers cannot tell the two apart.
			e1.printStackTrace();
			Log.e("XmlPullParserException", e1.getMessage());
			
			result = "{";
			result += "\"resultCode\":\"" + "101" + "\",";
			result += "\"resuleMessage\":\"" + "无法连接到服务器" + "\",";
			result += "\"state\":0,\"msg\":\"" + "无法连接到服务器" + "\",";
			result = result.substring(0, result.length() - 1);
			result += "}";
			
			Log.e("访问异常", result);
			
		}
		// There are three possible outcomes: the server's JSON text, null for an empty response,
		// or one of the built error objects, all of which have state 0.
		return result;
	}
	
	/**
	 * Same transport flow as requestDataParams, but the second map carries byte arrays, which are
	 * added as SOAP properties after the string arguments. Both maps must be non-null. Argument
	 * keys are not logged, and the reply is logged with Log.e instead of LogUtils.ShowMN. Error
	 * handling and the error JSON are identical.
	 */
	public String requestDataParams_Byte(String webServiceMN,String methodName,Map<String,String> params, Map<String,byte[]> paramsByte) {
		
		String serverIp = SharePferenceUtil.get_IP(context);
		String serverPort = SharePferenceUtil.get_PORT(context);
		String serverPlatform = SharePferenceUtil.get_Platform(context);
	    
		String WS_SERVICE_URL = "http://" + serverIp + ":" + serverPort + "/" + serverPlatform + "/WebService/"; 
		if (serverPort == null || serverPort.equals("")) {
			WS_SERVICE_URL = "http://" + serverIp + "/" + serverPlatform + "/WebService/";
		}
		
		Log.e("=WS_SERVICE_URL=",WS_SERVICE_URL);
		
		HttpTransportSE ht = new HttpTransportSE(WS_SERVICE_URL+webServiceMN);
		
		ht.debug = true;

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		SoapObject request = new SoapObject(SERVICE_NS, methodName);

		String result = null;
		
		for (Map.Entry<String,String> param : params.entrySet())  
		{     
			 request.addProperty(param.getKey(), param.getValue()); 
		}	
		
		// Byte arrays are added as property values in map iteration order after all string
		// entries. How they are encoded on the wire depends on the envelope's registered marshals.
		for (Map.Entry<String,byte[]> paramByte : paramsByte.entrySet())  
		{     
			 request.addProperty(paramByte.getKey(), paramByte.getValue()); 
		}	
		
		envelope.bodyOut = request;

		try {
			ht.call(null, envelope);
			if(envelope.getResponse() != null){
                SoapObject so = (SoapObject) envelope.bodyIn;
                Object obj = so.getProperty(0);  
                result = obj.toString();

				Log.e("回传的值 result1：", result);
				
			}else{
				Log.e("回传的值 ：", "无返回");
				//回传的值为空
				result = null;
			}
		}  catch (IOException e1) {
			e1.printStackTrace();
			Log.e("IOException", String.valueOf(e1.getMessage()));
			
			String strinfo = String.valueOf(e1.getMessage()); 
			String temp = "BufferedInputStream is closed"; 
			
			if (strinfo.contains("500")) {
				result = "{";
				result += "\"resultCode\":\"" + "100" + "\",";
				result += "\"resuleMessage\":\"" + "HTTP 500" + "\",";
				result += "\"state\":0,\"msg\":\"" + "HTTP 500" + "\",";
				result = result.substring(0, result.length() - 1);
				result += "}";
				
				Log.e("访问异常", result);
			}else if (strinfo.contains(temp) || strinfo.equals(temp)) {
				result = "{";
				result += "\"resultCode\":\"" + "200" + "\",";
				result += "\"resuleMessage\":\"" + "BufferedInputStream is closed" + "\",";
				result += "\"state\":0,\"msg\":\"" + "BufferedInputStream is closed" + "\",";
				result = result.substring(0, result.length() - 1);
				result += "}";
				
				Log.e("访问异常", result);
			}else {
				result = "{";
				result += "\"resultCode\":\"" + "101" + "\",";
				result += "\"resuleMessage\":\"" + "无法连接到服务器" + "\",";
				result += "\"state\":0,\"msg\":\"" + "无法连接到服务器" + "\",";
				result = result.substring(0, result.length() - 1);
				result += "}";
				
				Log.e("访问异常", result);
			}
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
			Log.e("XmlPullParserException", e1.getMessage());
			
			result = "{";
			result += "\"resultCode\":\"" + "101" + "\",";
			result += "\"resuleMessage\":\"" + "无法连接到服务器" + "\",";
			result += "\"state\":0,\"msg\":\"" + "无法连接到服务器" + "\",";
			result = result.substring(0, result.length() - 1);
			result += "}";
			
			Log.e("访问异常", result);
			
		}
		return result;
	}
	
	/**
	 * Calls the "modifyPotraitImg" method and maps the reply to a BaseEntity. It returns null when
	 * the transport gave null, and also when state is neither 0 nor 1. State 0 gives an entity
	 * with state and msg, which is also what every transport failure produces. State 1 adds the
	 * "potraitImgAdd" string as content. A reply that is not valid JSON, or that lacks "state",
	 * "msg" or the payload key, throws JSONException to the caller.
	 */
	public BaseEntity modifyPotraitImg(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"modifyPotraitImg",params,paramsInt);
		BaseEntity baseEntity = null;
		// 50 is only a placeholder: it is printed when no reply arrived and is overwritten by
		// "state" otherwise.
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			
			// getInt also accepts numeric text, so both a number and a quoted number in "state"
			// are read as an int.
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");
			
			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
				
			}else if (resultCode == 1) {
				// Read only in the success branch, so a state-0 reply does not need this key.
				String image  = jsonobject.getString("potraitImgAdd");
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(image);
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls "getGuideTypeByType". On state 1 it stores the "Count" integer and the "content"
	 * string. On state 0 it reads msg but does not store it, so a transport failure yields an
	 * entity with state 0 and no message. The key "Count" is capitalised here, unlike the
	 * lowercase "count" used by getGuideList and others, and keys are case-sensitive.
	 */
	public BaseEntity getGuideTypeByType(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"getGuideTypeByType",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");
			
			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				
				Log.e("TAG=a=", resultCode+"");
			}else if (resultCode == 1) {
				// getInt throws JSONException if "Count" is missing, so a state-1 reply without it
				// aborts the whole call.
				int count = jsonobject.getInt("Count");
				String result  = jsonobject.getString("content");
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setCount(count);
				baseEntity.setContent(result);
				baseEntity.setMsg(msg);
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls "getGuideList". State 1 stores the lowercase "count" integer as count and the
	 * "GuideList" value as content. If that value is a JSON array or object, getString returns its
	 * JSON text for the caller to parse again.
	 */
	public BaseEntity getGuideList(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"getGuideList",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			
			resultCode = jsonobject.getInt("state");
			String msg = jsonobject.getString("msg");
			
			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
				
			}else if (resultCode == 1) {
				int count = jsonobject.getInt("count");
				String result  = jsonobject.getString("GuideList");
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setCount(count);
				baseEntity.setContent(result);
				baseEntity.setMsg(msg);
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls the SOAP method "login" and decides by "resultCode" instead of "state". Only codes 9
	 * and 10 produce a Login_Entity, which keeps that code and the full reply text. Transport
	 * failures carry quoted resultCode "100", "101" or "200". getInt reads these as 100, 101 or
	 * 200, none of which match, so such failures return null, as do any other codes.
	 */
	public Login_Entity loginVerify(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"login",params,paramsInt);
		Login_Entity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("resultCode");
			
			if (resultCode == 10) {
				baseEntity = new Login_Entity();
				baseEntity.setNum(10);
				baseEntity.setJsonStr(resultStr);
				
				Log.e("TAG=a=", resultCode+"");
			}else if (resultCode == 9) {
				baseEntity = new Login_Entity();
				baseEntity.setNum(9);
				baseEntity.setJsonStr(resultStr);
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls "getGuideCon". It reads only "state", never "msg", so state-0 entities carry no
	 * message. A state-1 reply is stored whole as content for the caller to parse.
	 */
	public BaseEntity getGuideCon(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String jsonStr = requestDataParams(webServiceMN,"getGuideCon",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (jsonStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(jsonStr);
			
			resultCode = jsonobject.getInt("state");
			
			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				
			}else if (resultCode == 1) {
				String result = jsonStr;
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(result);
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls "userReg". On state 1 it takes the "userid" string and stores it through setUserid,
	 * not as content. The local userid stays null on every other path.
	 */
	public BaseEntity userReg(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"userReg",params,paramsInt);
		BaseEntity baseEntity = null;
		String userid = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			
			resultCode = jsonobject.getInt("state");
			String msg = jsonobject.getString("msg");
			
			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
				
			}else if (resultCode == 1) {
				userid = jsonobject.getString("userid");
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setUserid(userid);
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls "checkLogin". State 1 stores the "content" string. The raw reply is logged at the end
	 * on every path; a null reply is logged as the text "null" through the string concatenation.
	 */
	public BaseEntity checkLogin(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"checkLogin",params,paramsInt);
		BaseEntity baseEntity = null;
		String content = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			
			resultCode = jsonobject.getInt("state");
			String msg = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
				
			}else if (resultCode == 1) {
				content = jsonobject.getString("content");
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(content);
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		Log.e("checkLogin==", resultStr+"");
		
		return baseEntity;
	}
	
	/**
	 * Calls "getNoticeList". State 1 stores the "noticeList" value, with a lowercase first letter,
	 * as content.
	 */
	public BaseEntity getNoticeList(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"getNoticeList",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		String content = null;
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");
			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
				
			}else if (resultCode == 1) {
				content = jsonobject.getString("noticeList");
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(content);
				
				Log.e("TAG=a=", resultCode+"");
			}
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls "getNoticeContent". State 1 stores the entire reply, not one field, so the caller
	 * parses any fields beyond state and msg itself.
	 */
	public BaseEntity getNoticeContent(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"getNoticeContent",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
				
			}else if (resultCode == 1) {
				String content = resultStr;
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(content);
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls "myMessageList". State 1 stores the "MessageList" text as content and the "count"
	 * integer as count. Both keys must be present or JSONException is thrown.
	 */
	public BaseEntity myMessageList(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"myMessageList",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
				
			}else if (resultCode == 1) {
				String content = jsonobject.getString("MessageList");
				int count  = jsonobject.getInt("count");
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(content);
				baseEntity.setCount(count);
				
				Log.e("TAG=a=", resultCode+"");
			}
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls "getMessage". On state 1 the whole reply becomes content; otherwise it follows the
	 * shared state 0/1 mapping.
	 */
	public BaseEntity getMessage(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"getMessage",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
				
			}else if (resultCode == 1) {
				String content = resultStr;
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(content);
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls "onlineDeclare" through requestDataParams_Byte, so the second map supplies byte-array
	 * arguments instead of integers. State 1 stores the "Declareid" string as content.
	 */
	public BaseEntity onlineDeclare(String webServiceMN, Map<String,String> params, Map<String,byte[]> paramsByte) throws JSONException {
		
		String resultStr = requestDataParams_Byte(webServiceMN,"onlineDeclare",params,paramsByte);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
				
			}else if (resultCode == 1) {
				String content = jsonobject.getString("Declareid");
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(content);
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls "findMyPassword". State 1 keeps msg and the full reply as content; no single payload
	 * key is required.
	 */
	public BaseEntity findMyPassword(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"findMyPassword",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
				
			}else if (resultCode == 1) {

				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(resultStr);
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls "getMyDoList". State 1 stores the "DoContent" text as content and the "count" integer
	 * as count. Missing either key throws JSONException.
	 */
	public BaseEntity getMyDoList(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"getMyDoList",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonobject.getString("DoContent");
				int count  = jsonobject.getInt("count");
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setCount(count);
				baseEntity.setContent(content);
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls "getMyWorkContent" and stores the full reply on state 1. Unlike most wrappers, the
	 * success branch writes no log line; only the null-reply branch logs.
	 */
	public BaseEntity getMyWorkContent(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"getMyWorkContent",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = resultStr;

				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(content);
				
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls "sendVerificationMsg". State 1 stores the "DoContent" string as content, so the reply
	 * must include that key even though this method sends a message.
	 */
	public BaseEntity sendVerificationMsg(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"sendVerificationMsg",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");
			
			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonobject.getString("DoContent");

				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(content);
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls "getCommonProblemList" and reads "ProblemList" with a capital P, then logs the raw
	 * reply on every path. getCommonProblemList_New calls the same SOAP method but reads
	 * "problemList". Because keys are case-sensitive, only one of the two matches a given reply;
	 * the other throws JSONException on state 1.
	 */
	public BaseEntity getCommonProblemList(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"getCommonProblemList",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonobject.getString("ProblemList");

				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(content);
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		Log.e("getCommonProblemList=", resultStr+"");
		
		return baseEntity;
	}
	
	/**
	 * Calls the same "getCommonProblemList" method as the wrapper above but reads the lowercase
	 * "problemList" key on state 1, and it does not log the raw reply.
	 */
	public BaseEntity getCommonProblemList_New(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"getCommonProblemList",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonobject.getString("problemList");

				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(content);
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls "getProblemContent". On state 1 the whole reply is stored as content, and the raw
	 * reply is logged at the end, as "null" if nothing came back.
	 */
	public BaseEntity getProblemContent(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"getProblemContent",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = resultStr;

				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(content);
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		Log.e("getProblemContent=", resultStr+"");
		
		return baseEntity;
	}
	
	/**
	 * Calls "getServiceMaterials". State 1 stores the "materialContent" string as content.
	 */
	public BaseEntity getServiceMaterials(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"getServiceMaterials",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonobject.getString("materialContent");

				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(content);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Sends byte-array arguments to the SOAP method "postMaterial" (the method name lacks the 2).
	 * State 1 stores the "caseId" string as content.
	 */
	public BaseEntity postMaterial2(String webServiceMN, Map<String,String> params, Map<String,byte[]> paramsByte) throws JSONException {
		
		String resultStr = requestDataParams_Byte(webServiceMN,"postMaterial",params,paramsByte);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String caseId = jsonobject.getString("caseId");

				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(caseId);
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls "getAreaByParentId". State 1 stores the "AreaList" value as content, as JSON text when
	 * the value is an array.
	 */
	public BaseEntity getAreaByParentId(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"getAreaByParentId",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonobject.getString("AreaList");

				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(content);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls "getNewsList". State 1 stores the lowercase "newsList" value as content.
	 */
	public BaseEntity getNewsList(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"getNewsList",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonobject.getString("newsList");

				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(content);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls "getNewsContent". State 1 stores the full reply as content.
	 */
	public BaseEntity getNewsContent(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"getNewsContent",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = resultStr;

				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(content);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls "getConsultList". State 1 stores the "ConsultList" value as content. getMyConsultList
	 * reads the same key from a different SOAP method.
	 */
	public BaseEntity getConsultList(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"getConsultList",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonobject.getString("ConsultList");

				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(content);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls "getConsultContent". On state 1 the full reply is stored as content.
	 */
	public BaseEntity getConsultContent(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"getConsultContent",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {

				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(resultStr);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls "getComplaintList". State 1 stores the "ComplaintList" value as content.
	 */
	public BaseEntity getComplaintList(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"getComplaintList",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonobject.getString("ComplaintList");

				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(content);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls "getComplaintContent". State 1 stores the full reply as content.
	 */
	public BaseEntity getComplaintContent(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"getComplaintContent",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {

				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(resultStr);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls "getHotServerList". State 1 stores the "ServerList" value as content.
	 */
	public BaseEntity getHotServerList(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"getHotServerList",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonobject.getString("ServerList");

				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(content);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls "getDepartmentsByAreaId". State 1 stores the "departmentList" value as content.
	 */
	public BaseEntity getDepartmentsByAreaId(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"getDepartmentsByAreaId",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonobject.getString("departmentList");

				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(content);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls "postConsult". Both state 0 and state 1 give an entity with only state and msg, so
	 * callers tell success from failure by the state value alone.
	 */
	public BaseEntity postConsult(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"postConsult",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {

				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls "postComplaint". Like postConsult, no content is stored; the state and msg are the
	 * whole result.
	 */
	public BaseEntity postComplaint(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"postComplaint",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {

				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}
		
		return baseEntity;
	}
	
	/**
	 * Calls "progressQrSelect". State 1 stores the "DoContent" string as content.
	 * progressQrSelect_EWM makes the same SOAP call and also logs the raw reply.
	 */
	public BaseEntity progressQrSelect(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {

		String resultStr = requestDataParams(webServiceMN,"progressQrSelect",params, paramsInt);
		int resultCode = 50;
		BaseEntity baseEntity = null;

		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");
			
			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);;
			}else if (resultCode == 1) {
				String result = jsonobject.getString("DoContent");
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(result);
				baseEntity.setMsg(msg);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		return baseEntity;
	}
	
	/**
	 * Calls "progressSelect" with the same mapping as progressQrSelect: "DoContent" becomes
	 * content on state 1.
	 */
	public BaseEntity progressSelect(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {

		String resultStr = requestDataParams(webServiceMN,"progressSelect",params, paramsInt);
		int resultCode = 50;
		BaseEntity baseEntity = null;

		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");
			
			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);;
			}else if (resultCode == 1) {
				String result = jsonobject.getString("DoContent");
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(result);
				baseEntity.setMsg(msg);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		return baseEntity;
	}
	
	/**
	 * Calls "getPowerTypeList". State 1 stores the "powerTypeList" value as content.
	 */
	public BaseEntity getPowerTypeList(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"getPowerTypeList",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonobject.getString("powerTypeList");
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(content);
				baseEntity.setMsg(msg);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		return baseEntity;
	}
	
	/**
	 * Calls "getPowerList". State 1 stores the "powerList" value as content.
	 */
	public BaseEntity getPowerList(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"getPowerList",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonobject.getString("powerList");
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(content);
				baseEntity.setMsg(msg);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		return baseEntity;
	}
	
	/**
	 * Calls "getPowerListByCondition" and reads the same "powerList" key as getPowerList, so both
	 * results can be parsed by the same caller code.
	 */
	public BaseEntity getPowerListByCondition(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"getPowerListByCondition",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonobject.getString("powerList");
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(content);
				baseEntity.setMsg(msg);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		return baseEntity;
	}
	
	/**
	 * Calls "getPowerContent". State 1 stores the whole reply as content.
	 */
	public BaseEntity getPowerContent(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String resultStr = requestDataParams(webServiceMN,"getPowerContent",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (resultStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(resultStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(resultStr);
				baseEntity.setMsg(msg);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		return baseEntity;
	}
	
	/**
	 * Calls "getHotServerContent". State 1 stores the full reply text as content.
	 */
	public BaseEntity getHotServerContent(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String jsonStr = requestDataParams(webServiceMN,"getHotServerContent",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (jsonStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(jsonStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonStr;
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(content);
				baseEntity.setMsg(msg);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		return baseEntity;
	}
	
	/**
	 * Calls "guideSelect". State 1 stores the full reply as content.
	 */
	public BaseEntity guideSelect(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String jsonStr = requestDataParams(webServiceMN,"guideSelect",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (jsonStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(jsonStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonStr;
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(content);
				baseEntity.setMsg(msg);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		return baseEntity;
	}
	
	/**
	 * Calls "getMyConsultList". State 1 stores the "ConsultList" value, the same key
	 * getConsultList reads.
	 */
	public BaseEntity getMyConsultList(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String jsonStr = requestDataParams(webServiceMN,"getMyConsultList",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (jsonStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(jsonStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonobject.getString("ConsultList");
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(content);
				baseEntity.setMsg(msg);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		return baseEntity;
	}
	
	/**
	 * Calls "getMyComplaintList". State 1 stores the "ComplaintList" value, the same key
	 * getComplaintList reads.
	 */
	public BaseEntity getMyComplaintList(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String jsonStr = requestDataParams(webServiceMN,"getMyComplaintList",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (jsonStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(jsonStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonobject.getString("ComplaintList");
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(content);
				baseEntity.setMsg(msg);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		return baseEntity;
	}
	
	/**
	 * Calls "getGuideListByCondition". State 1 stores the "GuideList" value as content but, unlike
	 * getGuideList, reads no count.
	 */
	public BaseEntity getGuideListByCondition(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String jsonStr = requestDataParams(webServiceMN,"getGuideListByCondition",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (jsonStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(jsonStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonobject.getString("GuideList");
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(content);
				baseEntity.setMsg(msg);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		return baseEntity;
	}
	
	/**
	 * Calls "userBindTel". State 1 stores the full reply as content.
	 */
	public BaseEntity userBindTel(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String jsonStr = requestDataParams(webServiceMN,"userBindTel",params, paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (jsonStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(jsonStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");
			
			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonStr;
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(content);
				baseEntity.setMsg(msg);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		return baseEntity;
	}
	
	/**
	 * Calls "sendVerificationCode". State 1 stores the full reply as content, unlike
	 * sendVerificationMsg, which extracts "DoContent".
	 */
	public BaseEntity sendVerificationCode(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String jsonStr = requestDataParams(webServiceMN,"sendVerificationCode",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (jsonStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(jsonStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");
			
			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonStr;
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(content);
				baseEntity.setMsg(msg);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		return baseEntity;
	}
	
	/**
	 * Calls "getProblemListByKeyValue". State 1 stores the lowercase "problemList" value as
	 * content.
	 */
	public BaseEntity getProblemListByKeyValue(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String jsonStr = requestDataParams(webServiceMN,"getProblemListByKeyValue",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (jsonStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(jsonStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonobject.getString("problemList");
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(content);
				baseEntity.setMsg(msg);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		return baseEntity;
	}
	
	/**
	 * Calls "getFuMianQinDanList". It never reads "msg", so neither state-0 nor state-1 entities
	 * carry a message, including the error text from transport failures. State 1 stores the
	 * "fuMian" value as content.
	 */
	public BaseEntity getFuMianQinDanList(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String jsonStr = requestDataParams(webServiceMN,"getFuMianQinDanList",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (jsonStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(jsonStr);
			resultCode = jsonobject.getInt("state");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
			}else if (resultCode == 1) {
				String content = jsonobject.getString("fuMian");
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(content);
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		return baseEntity;
	}
	
	/**
	 * Calls "getFuMianCon". It reads only "state"; on state 1 the full reply is stored as content,
	 * and no msg is kept on any path.
	 */
	public BaseEntity getFuMianCon(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String jsonStr = requestDataParams(webServiceMN,"getFuMianCon",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (jsonStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(jsonStr);
			resultCode = jsonobject.getInt("state");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
			}else if (resultCode == 1) {
				String content = jsonStr;
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(content);
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		return baseEntity;
	}
	
	/**
	 * Calls "getDepartmentResponsibilityList". State 1 stores the "ResponsibilityList" value as
	 * content.
	 */
	public BaseEntity getDepartmentResponsibilityList(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String jsonStr = requestDataParams(webServiceMN,"getDepartmentResponsibilityList",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (jsonStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(jsonStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonobject.getString("ResponsibilityList");
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(content);
				baseEntity.setMsg(msg);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		return baseEntity;
	}
	
	/**
	 * Calls "getDepartmentResponsibilityCon". State 1 stores the full reply as content.
	 */
	public BaseEntity getDepartmentResponsibilityCon(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String jsonStr = requestDataParams(webServiceMN,"getDepartmentResponsibilityCon",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (jsonStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(jsonStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonStr;
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(content);
				baseEntity.setMsg(msg);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		return baseEntity;
	}
	
	/**
	 * Calls "getDoStatistics". State 1 stores the "value" entry as text; a numeric value comes
	 * back as its string form through getString.
	 */
	public BaseEntity getDoStatistics(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String jsonStr = requestDataParams(webServiceMN,"getDoStatistics",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (jsonStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(jsonStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonobject.getString("value");
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(content);
				baseEntity.setMsg(msg);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		return baseEntity;
	}
	
	/**
	 * Calls "getNewUserValidCode". State 1 stores the full reply as content.
	 */
	public BaseEntity getNewUserValidCode(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String jsonStr = requestDataParams(webServiceMN,"getNewUserValidCode",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (jsonStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(jsonStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonStr;
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(content);
				baseEntity.setMsg(msg);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		return baseEntity;
	}
	
	/**
	 * Calls "saveNewPassword". State 1 stores the full reply as content.
	 */
	public BaseEntity saveNewPassword(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String jsonStr = requestDataParams(webServiceMN,"saveNewPassword",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (jsonStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(jsonStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonStr;
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(content);
				baseEntity.setMsg(msg);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		return baseEntity;
	}
	
	/**
	 * Calls "commentNews". State 1 stores the full reply as content.
	 */
	public BaseEntity commentNews(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String jsonStr = requestDataParams(webServiceMN,"commentNews",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (jsonStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(jsonStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonStr;
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(content);
				baseEntity.setMsg(msg);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		return baseEntity;
	}
	
	/**
	 * Calls "postEvaluation". State 1 stores the full reply as content.
	 */
	public BaseEntity postEvaluation(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String jsonStr = requestDataParams(webServiceMN,"postEvaluation",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (jsonStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(jsonStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonStr;
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(content);
				baseEntity.setMsg(msg);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		return baseEntity;
	}
	
	/**
	 * Calls "queryPjTypeList". It reads only "state", so no msg is kept. State 1 stores the
	 * "pjTypeContent" value as content.
	 */
	public BaseEntity queryPjTypeList(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String jsonStr = requestDataParams(webServiceMN,"queryPjTypeList",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (jsonStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(jsonStr);
			resultCode = jsonobject.getInt("state");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
			}else if (resultCode == 1) {
				String content = jsonobject.getString("pjTypeContent");
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(content);
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		return baseEntity;
	}
	
	/**
	 * Calls "doVerification". State 1 stores the full reply, and the raw reply is logged
	 * afterwards on every path.
	 */
	public BaseEntity doVerification(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String jsonStr = requestDataParams(webServiceMN,"doVerification",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (jsonStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(jsonStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonStr;
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(content);
				baseEntity.setMsg(msg);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		Log.e("doVerification=", jsonStr+"");
		
		return baseEntity;
	}
	
	/**
	 * Same flow and error objects as requestDataParams, but the host, port and platform are fixed
	 * values instead of stored settings, and the port is always included. Both maps must be
	 * non-null. It also writes SERVICE_NS back to the value it already had before building the
	 * request.
	 */
	public String requestDataParams_AD(String webServiceMN,String methodName,Map<String,String> params, Map<String,Integer> paramsInt ) {
		
		String serverIp = "192.168.1.108";
		String serverPort = "8080";
		String serverPlatform = "pt";
	    
		String WS_SERVICE_URL = "http://" + serverIp + ":" + serverPort + "/" + serverPlatform + "/WebService/"; 
		
		Log.e("=WS_SERVICE_URL=",WS_SERVICE_URL);
		
		HttpTransportSE ht = new HttpTransportSE(WS_SERVICE_URL+webServiceMN);
		
		ht.debug = true;

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		// Assigning the shared field here changes it for later calls from any method. It uses the
		// same literal as the field initializer, so the namespace stays the same.
		SERVICE_NS = "http://webservice.ydzw/";
		SoapObject request = new SoapObject(SERVICE_NS, methodName);

		String result = null;
		
		for (Map.Entry<String,String> param : params.entrySet())  
		{     
			 request.addProperty(param.getKey(), param.getValue()); 
			 Log.e("params添加参数==",param.getKey());
		}	
		
		for (Map.Entry<String,Integer> paramInt : paramsInt.entrySet())  
		{     
			 request.addProperty(paramInt.getKey(), paramInt.getValue()); 
			 Log.e("params添加参数==",paramInt.getKey());
		}	
		
		envelope.bodyOut = request;

		try {
			ht.call(null, envelope);
			if(envelope.getResponse() != null){
                SoapObject so = (SoapObject) envelope.bodyIn;
                Object obj = so.getProperty(0);  
                result = obj.toString();

				Log.e("回传的值 result1：", result);
				
			}else{
				Log.e("回传的值 ：", "无返回");
				//回传的值为空
				result = null;
			}
		}  catch (IOException e1) {
			e1.printStackTrace();
			Log.e("IOException", String.valueOf(e1.getMessage()));
			
			String strinfo = String.valueOf(e1.getMessage()); 
			String temp = "BufferedInputStream is closed"; 
			
			if (strinfo.contains("500")) {
				result = "{";
				result += "\"resultCode\":\"" + "100" + "\",";
				result += "\"resuleMessage\":\"" + "HTTP 500" + "\",";
				result += "\"state\":0,\"msg\":\"" + "HTTP 500" + "\",";
				result = result.substring(0, result.length() - 1);
				result += "}";
				
				Log.e("访问异常", result);
			}else if (strinfo.contains(temp) || strinfo.equals(temp)) {
				result = "{";
				result += "\"resultCode\":\"" + "200" + "\",";
				result += "\"resuleMessage\":\"" + "BufferedInputStream is closed" + "\",";
				result += "\"state\":0,\"msg\":\"" + "BufferedInputStream is closed" + "\",";
				result = result.substring(0, result.length() - 1);
				result += "}";
				
				Log.e("访问异常", result);
			}else {
				result = "{";
				result += "\"resultCode\":\"" + "101" + "\",";
				result += "\"resuleMessage\":\"" + "无法连接到服务器" + "\",";
				result += "\"state\":0,\"msg\":\"" + "无法连接到服务器" + "\",";
				result = result.substring(0, result.length() - 1);
				result += "}";
				
				Log.e("访问异常", result);
			}
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
			Log.e("XmlPullParserException", e1.getMessage());
			
			result = "{";
			result += "\"resultCode\":\"" + "101" + "\",";
			result += "\"resuleMessage\":\"" + "无法连接到服务器" + "\",";
			result += "\"state\":0,\"msg\":\"" + "无法连接到服务器" + "\",";
			result = result.substring(0, result.length() - 1);
			result += "}";
			
			Log.e("访问异常", result);
			
		}
		return result;
	}
	
	/**
	 * Calls "getGuideTypeByType" through requestDataParams_AD, so it always reaches the fixed
	 * server instead of the configured one. State 1 stores the full reply rather than the "Count"
	 * and "content" fields read by getGuideTypeByType, and the raw reply is logged at the end.
	 */
	public BaseEntity getGuideTypeByType_TT(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String jsonStr = requestDataParams_AD(webServiceMN,"getGuideTypeByType",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (jsonStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(jsonStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonStr;
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(content);
				baseEntity.setMsg(msg);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		Log.e("getGuideTypeByType=", jsonStr+"");
		
		return baseEntity;
	}
	
	/**
	 * Calls the same "progressQrSelect" method as progressQrSelect and maps "DoContent" the same
	 * way. The one difference is that it logs the raw reply afterwards, as "null" when none
	 * arrived.
	 */
	public BaseEntity progressQrSelect_EWM(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String jsonStr = requestDataParams(webServiceMN,"progressQrSelect",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (jsonStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(jsonStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");

			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				String content = jsonobject.getString("DoContent");
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setContent(content);
				baseEntity.setMsg(msg);;
				
				Log.e("TAG=a=", resultCode+"");
			}
			
		}
		else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		Log.e("progressQrSelect=", jsonStr+"");
		
		return baseEntity;
	}
	
	/**
	 * Calls "getValidCode". State 1 stores the full reply, and the raw reply is logged after the
	 * mapping on every path.
	 */
	public BaseEntity getValidCode(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String jsonStr = requestDataParams(webServiceMN,"getValidCode",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (jsonStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(jsonStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");
			
			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(jsonStr);
				
				Log.e("TAG=a=", resultCode+"");
			}
		}
			else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		Log.e("getValidCode=result=", jsonStr+"");
		
		return baseEntity;
	}
	
	/**
	 * Calls "modifyUserInfo". State 1 keeps msg and the full reply, and the raw reply is logged at
	 * the end.
	 */
	public BaseEntity modifyUserInfo(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String jsonStr = requestDataParams(webServiceMN,"modifyUserInfo",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (jsonStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(jsonStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");
			
			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(jsonStr);
				
				Log.e("TAG=a=", resultCode+"");
			}
		}
			else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		Log.e("modifyUserInfo=result=", jsonStr+"");
		
		return baseEntity;
	}
	
	/**
	 * Calls "modifyPass". The mapping is the same as modifyUserInfo: the full reply on state 1,
	 * and a final log of the raw reply.
	 */
	public BaseEntity modifyPass(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String jsonStr = requestDataParams(webServiceMN,"modifyPass",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (jsonStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(jsonStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");
			
			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(jsonStr);
				
				Log.e("TAG=a=", resultCode+"");
			}
		}
			else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		Log.e("modifyPass=result=", jsonStr+"");
		
		return baseEntity;
	}
	
	/**
	 * Calls "getApkVersion". On state 1 the whole reply is stored, so the caller extracts version
	 * details from the content text itself.
	 */
	public BaseEntity getApkVersion(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String jsonStr = requestDataParams(webServiceMN,"getApkVersion",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (jsonStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(jsonStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");
			
			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(jsonStr);
				
				Log.e("TAG=a=", resultCode+"");
			}
		}
			else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		Log.e("getApkVersion=result=", jsonStr+"");
		
		return baseEntity;
	}
	
	/**
	 * Calls "getTop10ConsultList". State 1 stores the full reply as content, and the raw reply is
	 * logged at the end. Any other state, or a null reply, returns null.
	 */
	public BaseEntity getTop10ConsultList(String webServiceMN, Map<String,String> params, Map<String,Integer> paramsInt) throws JSONException {
		
		String jsonStr = requestDataParams(webServiceMN,"getTop10ConsultList",params,paramsInt);
		BaseEntity baseEntity = null;
		int resultCode = 50;
		
		if (jsonStr != null) {
			JSONObject jsonobject;
			jsonobject = new JSONObject(jsonStr);
			resultCode = jsonobject.getInt("state");
			String msg  = jsonobject.getString("msg");
			
			if (resultCode == 0) {
				baseEntity = new BaseEntity();
				baseEntity.setState(0);
				baseEntity.setMsg(msg);
			}else if (resultCode == 1) {
				
				baseEntity = new BaseEntity();
				baseEntity.setState(1);
				baseEntity.setMsg(msg);
				baseEntity.setContent(jsonStr);
				
				Log.e("TAG=a=", resultCode+"");
			}
		}
			else {
			Log.e("TAG=a=", resultCode+"");
		}	
		
		Log.e("getTop10ConsultList=result=", jsonStr+"");
		
		return baseEntity;
	}
}
