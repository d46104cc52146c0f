/*
 * Turns plain credentials into signed passport request URLs and offers small checks on input. Each
 * URL builder hashes the password(s) with MD5, URL-encodes and lowercases them, and fills a map
 * with the account, the account type, the method name and, for registration, the device id from
 * getDeviceIdentifier. It then passes the map, the "json" format and the caller's key to
 * PassportUrlUtil.buildPassportUrl. A builder returns null when UTF-8 encoding fails. The other
 * methods trim non-ASCII input, make a random numeric code and test passwords and text.
 */
package com.qihoo.gamecenter.sdk.plugin.register.account;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;

import com.qihoo.gamecenter.plugin.common.QiHooPayMd5Util;
import com.qihoo.gamecenter.sdk.plugin.utils.Logger;
import com.qihoo.gamecenter.sdk.plugin.utils.PassportUrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

public final class RegisterUrls {
	
	// 截掉第一个非ASCII字符及其后的内容，没有可截掉的内容时返回null
    public static Editable truncateAtNonAscii(Editable str) {
		// The Editable is changed in place and the same object is returned, so "ab中c" becomes
		// "ab".
		if (!TextUtils.isEmpty(str)) {
			char[] array = str.toString().toCharArray();

			int firstForeignOffset = -1;

			for (int i = 0; i < array.length; i++) {
				// Any char code of 128 or more gives a non-zero quotient, so this finds the first
				// char outside 0–127.
				if (array[i] / 128 != 0) {
					firstForeignOffset = i;
					break;
				}
			}

			if (firstForeignOffset != -1) {
				return str.delete(firstForeignOffset, str.length());
			}
		}
		
		return null;
	}
	
	public static String generateRandomCode() {
		Random random = new SecureRandom();
	    StringBuffer sb = new StringBuffer();
	    for(int i = 0; i < 10; i++) {
	    	// Runs ten times, each appending the remainder of a random int divided by 10.
	    	sb.append(Math.abs(random.nextInt()) % 10);
	    }
	    
	    String rcode = sb.toString();
    	Logger.debug("RegisterUtils", "rcode generated");
	    return rcode;
	}
    
	public static String getDeviceIdentifier(Context context) {
		// 根据context，获得设备id
    	TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	String imei = telephonyManager.getDeviceId();
    	// getDeviceId can be null, so a fixed text stands in and the hash below always has an
    	// input.
    	if (imei == null)imei = "none imei";
    	String os = Build.VERSION.RELEASE;
    	String mid;
    	try {
    		// mid is the URL-encoded, lowercased MD5 of the IMEI (or the fallback) followed by the
    		// OS release. If UTF-8 is unsupported, the raw text is used.
    		mid = URLEncoder.encode(QiHooPayMd5Util.md5LowerCase(imei + os), "UTF-8").toLowerCase();
    	} catch (UnsupportedEncodingException e1) {
    		e1.printStackTrace();
    		mid = imei + os;
    	}
		return mid;
	}

    public static String buildRegisterWithSmsUrl(Context mContext, String urlAccount, String urlPassword, String sms_Code, String key) {
    	String urlMd5Password;
    	try {
    		// Only the encoded MD5 of the password goes into the map. If encoding fails, no URL is
    		// built and null is returned.
    		urlMd5Password = URLEncoder.encode(QiHooPayMd5Util.md5LowerCase(urlPassword), "UTF-8").toLowerCase();
    	} catch (UnsupportedEncodingException e) {
    		e.printStackTrace();
    		return null;
    	}
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("account", urlAccount);	// 账号
    	params.put("type", "2");	// 帐号类型，1邮箱，2手机，3用户名，4拼音用户名
    	params.put("password", urlMd5Password);
    	params.put("pwdmethod", "1");
    	params.put("fields", "qid,username,loginemail");
    	params.put("head_type", "m");
    	params.put("mid", getDeviceIdentifier(mContext));
    	// The SMS code goes in as smscode. This builder sends no sc/uc pair.
    	params.put("smscode", sms_Code);
    	// 接口方法名
    	params.put("method", "CommonAccount.register");
    	// Only the key names are logged here.
    	Logger.debug("RegisterUtils", "getRegisterWithSmsCodeUrl params = " + params.keySet());
    	String url = PassportUrlUtil.buildPassportUrl(params, "json", key);
    	Logger.debug("RegisterUtils", "getRegisterWithSmsCodeUrl url = " + url);
        return url;
    }

    public static String buildRegisterUrl(Context context, String urlAccount, String urlPassword, String uc, String sc, String key) {
    	String urlMd5Password;
    	try {
    		urlMd5Password = URLEncoder.encode(QiHooPayMd5Util.md5LowerCase(urlPassword), "UTF-8").toLowerCase();
    	} catch (UnsupportedEncodingException e) {
    		e.printStackTrace();
    		return null;
    	}
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("account", urlAccount);	// 账号
    	// Accounts default to type 4. Only an account that matches the e-mail pattern switches to
    	// type 1.
    	String accountType = "4";
    	String emailFormat = "^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$";
    	boolean isEmailFormat = Pattern.matches(emailFormat, urlAccount);
		if (isEmailFormat) {
			accountType = "1";
		}
    	params.put("type", accountType);	// 帐号类型，1邮箱，2手机，3用户名，4拼音用户名
    	params.put("password", urlMd5Password);
    	params.put("pwdmethod", "1");
    	params.put("fields", "qid,username,loginemail");
    	params.put("head_type", "m");
    	params.put("mid", getDeviceIdentifier(context));	// 设备ID
    	params.put("sc", sc);
    	params.put("uc", uc);
    	// 接口方法名
    	params.put("method", "CommonAccount.register");
    	Logger.debug("RegisterUtils", "getRegisterUrl params = " + params.keySet());
    	String url = PassportUrlUtil.buildPassportUrl(params, "json", key);
    	Logger.debug("RegisterUtils", "getRegisterUrl url = " + url);
        return url;
    }
    
    public static String buildModifyPwdUrl(String account, String oldPwd, String newPwd, String key) {
    	String oldMd5Pwd;
    	String newMd5Pwd;
    	try {
    		// Both passwords are hashed. If either encoding fails, the method returns null.
    		oldMd5Pwd = URLEncoder.encode(QiHooPayMd5Util.md5LowerCase(oldPwd), "UTF-8").toLowerCase();
    		newMd5Pwd = URLEncoder.encode(QiHooPayMd5Util.md5LowerCase(newPwd), "UTF-8").toLowerCase();
    	} catch (UnsupportedEncodingException e) {
    		e.printStackTrace();
    		return null;
    	}
    	Map<String, String> params = new HashMap<String, String>();
    	params.put("account", account);	// 账号
    	params.put("type", "2");		// 帐号类型，1邮箱，2手机，3用户名
    	params.put("oldpwd", oldMd5Pwd);	// 原密码
    	params.put("newpwd", newMd5Pwd); 	// 新密码
    	// 接口方法名
    	params.put("method", "CommonAccount.modifyAccountPwd");
    	Logger.debug("RegisterUtils", "getModifyPwdUrl params = " + params.keySet());
    	String url = PassportUrlUtil.buildPassportUrl(params, "json", key);
    	Logger.debug("RegisterUtils", "getModifyPwdUrl url = " + url);
        return url;
    }

	public static boolean isChineseChar(char c) {
		// The basic CJK ideograph range U+4E00–U+9FA5. Chinese punctuation and extension
		// characters fall outside it.
		return (c >= 0x4E00)&&(c <= 0x9FA5);
	}
	
	// 是否为弱密码
	public static boolean isWeakPassword(String _str) {
		boolean result = false;
		char[] pwPiece = _str.toCharArray();
		// getNumericValue gives 0–9 for digits and 10–35 for Latin letters, and a negative value
		// for other chars, so letters pass this check as well as digits.
		int presentNum = Character.getNumericValue(pwPiece[0]), nextNum = Character.getNumericValue(pwPiece[1]);
		// 判断数字是否顺递增或者递减
		if (presentNum >= 0 && nextNum >= 0) {
			// sub is the step between the first two chars, and every later pair must keep it.
			// "13579" keeps -2 and is flagged. "1235" breaks at 3→5.
			int sub = (presentNum - nextNum);
			int length = pwPiece.length;
			boolean weakPw = true;
			for(int i = 1; i < length - 1; i++) {
				int nextNextNum = Character.getNumericValue(pwPiece[i + 1]);
				if ((nextNum - nextNextNum) != sub) {
					weakPw = false;
					break;
				}
				nextNum = nextNextNum;
			}
			
			result = weakPw;
		}
		
		
		String weakPassword = "asdasd,asdfgh,asdfghjkl,Iloveyou,qwerty,Password,Passwd,Woaini,Wodemima,Woaiwojia,zxcvbn,tamade,nimade,"
				+ "123abc,0123456, 0123456789,100200,102030,121212,111222,115415,123000,123123,123789,12301230,123321,123456,1234560,"
				+ "123465,1234567,12345678,123456789,1234567890,123123123,1314520,1314521,147258369,147852369,159357,168168,201314,"
				+ "211314,321321,456456,4655321,521521,5201314,520520,741852,741852963,7758258,7758521,654321,852963,987654,"
				+ "963852741,000000,11111111111111,112233,666666,888888,abcdef,abcabc,abc123,a1b2c3,aaa111,123qwe,qweasd,"
				+ "admin,password,p@ssword,passwd,iloveyou,1qaz2wsx,qwertyuiop,qq123456,1q2w3e4r,123456abc,abc123456,qazwsxedc,1q2w3e4r5t";
        // indexOf looks for the whole input anywhere in the comma-joined list, case-sensitively,
        // so a listed entry or any piece of one, such as "werty", counts.
        if (weakPassword.indexOf(_str) >= 0) return true;
        return result;
    }

	// 是否包含中文
	public static boolean containsChinese(String _str) {
		// Null, empty or whitespace-only input returns false before the scan.
		if (_str == null || "".equals(_str.trim())) return false;
		for (int i = 0; i < _str.length(); i++) {
			char c = _str.charAt(i);
			if (isChineseChar(c)) return true;
		}
		return false;
	}
}
