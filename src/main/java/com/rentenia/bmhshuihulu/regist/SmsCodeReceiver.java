/*
 * Reads incoming SMS broadcasts and joins the body of every message part into one text. When that
 * text contains a fixed keyword, it puts the first run of exactly four digits into the activity's
 * code field.
 */
package com.rentenia.bmhshuihulu.regist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.rentenia.bmhshuihulu.widgets.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassName: SmsCodeReceiver
 * @Description: 广播接收短信验证码信息
 */
final class SmsCodeReceiver extends BroadcastReceiver {

	final RegVerificationActivity activity;

	SmsCodeReceiver(RegVerificationActivity regVerificationActivity){
		activity = regVerificationActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

	    StringBuilder sb = new StringBuilder();
		Bundle bundle = intent.getExtras();
		// 若bundle为空，则不处理
		if (bundle != null) {
			// 获取短信内容
			Object[] objects = (Object[]) bundle.get("pdus");
			// 通pdus获取Sms
			SmsMessage[] msgs = new SmsMessage[objects.length];
			// 处理短信内容
			for (int i = 0; i < objects.length; i++) {
				msgs[i] = SmsMessage.createFromPdu((byte[]) objects[i]);
			}
			// 拼接短信内容
			for (SmsMessage msg : msgs) {
				sb.append(msg.getDisplayMessageBody()); // 获取短信内容  
			}
			String codeMsg=sb.toString();
			// 向短信验证码输入框设置验证码
			if(codeMsg.indexOf("水葫芦")!=-1){
				// \d* also matches empty text, so find() returns empty matches between non-digits,
				// which the check below skips. In "code 1234, id 567890" the digit runs are 1234
				// and 567890, and 1234 is taken.
				Pattern p = Pattern.compile("\\d*");  
			        Matcher m = p.matcher(codeMsg);  
			        while(m.find()){  
			        	if("".equals(m.group())){
					}else{
						String code = m.group().trim();
				        if(code.length()==4){
				        	activity.codeEdit.setText(code);
							ToastUtil.show("验证码已接收，请点击验证！");
				        	return;
				        }
						}
				}
		}
		}
	}
	
}
