/*
 * Fetches the list of payment channels from the game server, shows it, and runs a payment through
 * the chosen channel. A PayInfo plays two roles: the instance returned by getOnlyInstance or
 * getNewOnlyInstance is a container whose billList holds one PayInfo per listed entry, each
 * carrying its channel type, define id, amount and texts. getNewOnlyInstance does a two-step
 * exchange: a call with no data asks for the list, and a call with an existing entry sends that
 * entry's processId and its server-supplied needht pairs back. doMenuAction dispatches on the
 * channel type, and most types go to doPayBill, which either opens the list UI or, when processId
 * is -1, sends a 17002 request built by one of the do...PutMsg helpers and acts on the reply.
 * Every network call here follows the same order: MsgHandler.waitForRequest, then
 * MsgHandler.getReceiveMsg, then reads in the exact order the reply was written.
 */
package com.hz.core;

import com.hz.common.Tool;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;
import com.lori.common.QQGameManager;
import com.lori.common.YSDKManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PayInfo {
	
	/**
	 * Channel type codes compared against opeType. Several values repeat between this group and
	 * the CHARGE_DEFINE_TYPE group (for example 6, 7, 8, 108 and 0x6F), so a switch on opeType can
	 * list only one name for each value.
	 */
	public final static byte CHARGE_TYPE_CARD = 1;
	public final static byte CHARGE_TYPE_ZHIFUBAO = 2;
	public static final byte CHARGE_TYPE_BANK = 3;
	public static final byte CHARGE_TYPE_TENCENT = 4;//腾讯网财付通
	public static final byte CHARGE_TYPE_91 = 5;//91充值
	public static final byte CHARGE_TYPE_GFAN = 6;//机锋充值
	public static final byte CHARGE_TYPE_UC_JAVA = 7;//UC充值
	
	public static final byte CHARGE_TYPE_UC_ANDRIOD = 8;//UC 安卓版充值
	public static final byte CHARGE_TYPE_QIHOO = 19;//360充值
	public static final byte CHARGE_TYPE_TELECOM = 27;//电信
	public static final byte CHARGE_TYPE_UNICOM = 28;//联通
	public static final byte CHARGE_TYPE_LINK_ONLINE = 29;//常联在线
	public static final byte CHARGE_TYPE_CMCC = 20;//移动
	public static final byte CHARGE_TYPE_CMCC_MM = 26;//MM充值
	public static final byte CHARGE_TYPE_CMCC_OFFICIAL = 39;//短贷支付
	public static final byte CHARGE_TYPE_SINA = 108;//新浪支付
	public static final byte CHARGE_TYPE_NEW_BANK = 109;//新一代网银支付
	public static final byte CHARGE_TYPE_TELECOM_TIANYI = 115;//天翼支付
	public static final byte CHARGE_TYPE_CMCCMM = 127;
	public static final byte CHARGE_TYPE_CMCC_SMS = 106;//移动短信支付
	public static final byte CHARGE_TYPE__SAMSUNG_UNIONPAY = 24;//三星专用
	public static final byte CHARGE_TYPE_ESURFING_ZHIFUBAO = 103;//翼支付
	public static final byte CHARGE_TYPE_HUAWEI = 113;//华为支付
	public static final byte CHARGE_TYPE_XIAOMI = 101;//小米支付
	public static final byte CHARGE_TYPE_OPPO = 125;//OPPO支付
	public static final byte CHARGE_TYPE_VIVO = 79;//VIVO支付
	public static final byte CHARGE_TYPE_EGAMEFEE = 54;//移动电子支付（E游戏计费）
	public static final byte CHARGE_TYPE_MO9 = 51;//MO9支付
	public static final byte CHARGE_TYPE_MGW = 77;//杭州天租支付
	public static final byte CHARGE_TYPE_UNIPAY = 0x6F;//联动优势
	
	/**
	 * These codes share the opeType field with the CHARGE_TYPE values. doPayBill never takes its
	 * direct-request path for CHARGE_DEFINE_TYPE_OFFICIAL.
	 */
	public final static byte CHARGE_DEFINE_TYPE_OFFICIAL = 59;//联动优势专用
	public final static byte CHARGE_DEFINE_TYPE_UNICOM = 33;//正盟联通支付
	public final static byte CHARGE_DEFINE_TYPE_TELECOM = 32;//正盟电信支付
	public final static byte CHARGE_DEFINE_TYPE_UNIONPAY = 63;//银联支付
	public final static byte CHARGE_DEFINE_TYPE_TENCENT = 65;//腾讯网支付
	public final static byte CHARGE_DEFINE_TYPE_NINEONE_NEW = 66;//91支付
	public final static byte CHARGE_DEFINE_TYPE_YYH = 69;
	public final static byte CHARGE_DEFINE_TYPE_LB = 70;
	public final static byte CHARGE_DEFINE_TYPE_LY = 72;
	public final static byte CHARGE_DEFINE_TYPE_DL = 73;
	public final static byte CHARGE_DEFINE_TYPE_QXZ = 74;
	public final static byte CHARGE_DEFINE_TYPE_TENCENT_NEWPLAT = 23;//腾讯网财付通新平台
	public final static byte CHARGE_DEFINE_TYPE_QIHOONEW = 76;
	public final static byte CHARGE_DEFINE_TYPE_LENOVO = (byte)120;
	public final static byte CHARGE_DEFINE_TYPE_CMCC = 25;
	public final static byte CHARGE_DEFINE_TYPE_LM = 78;//乐盟
	public final static byte CHARGE_DEFINE_TYPE_TELECOM_SZF = 36;//电信深智付
	public final static byte CHARGE_DEFINE_TYPE_SINA = 108;//新浪支付
	public final static byte CHARGE_DEFINE_TYPE_TENCENT_QB = 6;//腾讯网Q币支付
	public final static byte CHARGE_DEFINE_TYPE_TENCENT_QB_SELF = 7;//腾讯Q币自营
	public final static byte CHARGE_DEFINE_TYPE_TENCENT_QK = 8;//腾讯Q卡自营
	public final static byte CHARGE_DEFINE_TYPE_TENCENT_SZ = 9;//腾讯神州支付
	public final static byte CHARGE_DEFINE_TYPE_TENCENT_SMS = 10;//腾讯  短信2.0
	public final static byte CHARGE_DEFINE_TYPE_UNIPAY = 0x6F;//联动优势
	public final static byte CHARGE_DEFINE_TYPE_SHUIZHU = 61;//水猪
	
	private final static int GOODS_ID_ANDROID = 148;
	private final static int GOODS_ID_JAVA = 147;
	
	public static boolean isMo9AutoPayOpen = false;
		
	/**
	 * Set from the server's "isValid" value in getNewOnlyInstance and left for callers to read.
	 */
	public int isValid;
	/**
	 * Selects the branch in doMenuAction and doPayBill. It is also sent to the server, as the
	 * channelType value or as the leading int of a 17002 request.
	 */
	byte opeType = CHARGE_TYPE_CARD;
	/**
	 * Entries built by fromBytes keep the default 0. doPayBill takes its direct-request path only
	 * when this is -1, so a 0 leads to the list UI instead.
	 */
	public int processId;
	public boolean isNew;
	
	int id;
	int money;
	String title;
	String info;
	String remark;
	String aliURL;
	String aliInfo;
	String linkId = "";
	
	/**
	 * On a container instance this holds one PayInfo per listed channel. It stays null on the
	 * entries themselves.
	 */
	Vector billList;
	/**
	 * needht holds key/value strings the server returned alongside the list. getNewOnlyInstance
	 * copies them into every entry and sends an entry's table back, as received, on the follow-up
	 * request.
	 */
	Hashtable needht,nowht;
	
	private PayInfo(){
		
	}
	
	/**
	 * Reads one entry in the fixed order: type, id, money, title, info, remark. An extra aliInfo
	 * string is read only for CHARGE_TYPE_ZHIFUBAO, so that string must be present for exactly
	 * those entries or every later read shifts. processId is not read and stays 0.
	 */
	public static PayInfo fromBytes(Message msg) {
		PayInfo payInfo = new PayInfo();
		payInfo.opeType = msg.getByte();
		payInfo.id = msg.getInt();
		payInfo.money = msg.getInt();
		payInfo.title = msg.getString();
		payInfo.info = msg.getString();
		payInfo.remark = msg.getString();
		if(payInfo.opeType == PayInfo.CHARGE_TYPE_ZHIFUBAO){
			payInfo.aliInfo = msg.getString();
		}
		return payInfo;
	}
	
	/**
	 * 获取数据
	 * isfirst控制说是二次传送还是第一次传送
	 * 是第一次传送 true 是二次传送 false
	 */
	public static PayInfo getNewOnlyInstance(PayInfo data, boolean isfirst, boolean isNew){
		Message msg = null;
		// Returns null only when there is neither an entry nor a first request. data == null with
		// isfirst true builds the initial query, and any non-null data builds the follow-up even
		// if isfirst is true.
		if (!(data != null || isfirst)) {
			return null;
		}
		msg = new Message(17001);
		if(data == null && isfirst){
			int ss = 1;
			if(isNew){
				ss = 2;
			}
			// The leading int is 2 when isNew is set and 1 otherwise. The count of 2 that follows
			// must equal the number of key/value pairs written below it.
			msg.putInt(ss);
			msg.putInt(2);
			msg.putString("clientType");
			int tempMoney = 2;
			msg.putString(Integer.toString(tempMoney));
			msg.putString("version");
			msg.putString("340200");
		}else{
			msg.putInt(data.processId);
			// The count covers the echoed needht pairs plus the three fixed pairs channelType,
			// clientType and money. For example, a needht of 2 entries gives 5. Adding a pair
			// without updating this count leaves the count out of step with the pairs written.
			int sizell = 0;
			if(data.needht != null){
				sizell = data.needht.size()+3;
			}else{
				sizell = 3;
			}
			msg.putInt(sizell);
			if(data.needht != null && data.needht.size() > 0){
				Enumeration tempe = data.needht.keys();
				while(tempe.hasMoreElements()){
					String tempkey = (String)tempe.nextElement();
					String tempvalue = (String)data.needht.get(tempkey);
					msg.putString(tempkey);
					msg.putString(tempvalue);					
				}
			}
			msg.putString("channelType");
			// opeType is a byte, so this sends its signed decimal value.
			msg.putString(Integer.toString(data.opeType));
			msg.putString("clientType");
			int tempMoney =2;
			msg.putString(Integer.toString(tempMoney));
			msg.putString("money");
			msg.putString(Integer.toString(data.money));
		}
		

		if (!MsgHandler.waitForRequest(msg)) {
			return null;
		} else {
			msg = MsgHandler.getReceiveMsg();
			if (msg == null) {
				return null;
			} else {
				// When no entry was passed, a new container is made. Otherwise the passed entry
				// becomes the container, and its billList and processId are overwritten.
				if(data == null){
					data = new PayInfo();
				}
				data.isNew = isNew;
				// Reply layout: a skipped int, then the entry count. Each entry follows as a
				// counted list of key/value pairs, then the container's processId, then a counted
				// list of shared pairs.
				msg.getInt();
				int allsize = msg.getInt();
				data.billList = new Vector();
				for(int i=0;i<allsize;i++){
			       PayInfo payinfodata = new PayInfo();
			       int datasize = msg.getInt();
			       for(int j=0;j<datasize;j++){
			    	   String strkey = msg.getString();
			    	   String strvalue = msg.getString();
			    	   // Pairs that Tool.isNullText flags are still read, so the stream stays
			    	   // aligned, but they are dropped and the field keeps its default.
			    	   if(Tool.isNullText(strkey) || Tool.isNullText(strvalue)){
			    		   System.out.println("continue;");
			    	   }else{
			    		   
			    		   if(strkey.equals("openType")){
			    			   // The cast keeps only the low 8 bits. If Tool.parseInt yields 200,
			    			   // the stored type is -56, which matches no channel constant.
			    			   payinfodata.opeType = (byte)Tool.parseInt(strvalue);
			    		   }else if(strkey.equals("defineId")){
			    			   payinfodata.id = Tool.parseInt(strvalue);
			    		   }else if(strkey.equals("title")){
			    			   payinfodata.title = strvalue;
			    		   }else if(strkey.equals("info")){
			    			   payinfodata.info = strvalue;
			    		   }else if(strkey.equals("money")){
			    			   payinfodata.money = Tool.parseInt(strvalue);
			    		   }else if(strkey.equals("gameMoney1")){
			    			   
			    		   }else if(strkey.equals("remark")){
			    			   payinfodata.remark = strvalue;
			    		   }else if(strkey.equals("processId")){
			    			   payinfodata.processId = Tool.parseInt(strvalue);
			    		   }else if(strkey.equals("isValid")){
			    			   payinfodata.isValid = Tool.parseInt(strvalue);
			    		   }
			    	   }
			       }
			       data.billList.addElement(payinfodata);
				}
				// The container's processId comes after all entries. Each entry's own processId
				// comes from its "processId" pair.
				data.processId = msg.getInt();
				int tempsize = msg.getInt();
				Hashtable temphashtable = new Hashtable();
				for(int k=0;k<tempsize;k++){
					String strkey = msg.getString();
					String strvalue = msg.getString();
					if(Tool.isNullText(strkey) || Tool.isNullText(strvalue)){
						
					}else{
						temphashtable.put(strkey, strvalue);
					}
				}
				//temphashtable 一下子嵌入到所有的结构中
				for(int h=0;h<data.billList.size();h++){
					PayInfo payinfodata = (PayInfo)data.billList.elementAt(h);
					if(payinfodata == null){
						continue;
					}
					// Each entry gets its own Hashtable holding the same pairs, so changing one
					// entry's needht does not affect the others. The entries do not receive isNew;
					// only the container does.
					payinfodata.needht = new Hashtable();
					if(temphashtable != null && temphashtable.size() >0){
						Enumeration tempe = temphashtable.keys();
						while(tempe.hasMoreElements()){
							String tempkey = (String)tempe.nextElement();
							String tempvalue = (String)temphashtable.get(tempkey);
							if(Tool.isNullText(tempkey) || Tool.isNullText(tempvalue)){
								
							}else{
								payinfodata.needht.put(tempkey, tempvalue);
							}
						}
					}					
				}								
				return data;
			}
		}
	}
	
	/**
	 * 获取数据
	 */
	public static PayInfo getOnlyInstance(){		
		// Older list format: a single byte count followed by entries in fromBytes order. The count
		// is a signed byte, so a value above 127 reads as negative and yields an empty list. None
		// of these entries has processId -1, so doPayBill on them opens the list UI.
		PayInfo data = null;
		
		Message msg = MsgHandler.createPayInfoList();		
		if(!MsgHandler.waitForRequest(msg)){
			return null;
		}else{
			msg = MsgHandler.getReceiveMsg();
			if(msg == null){
				return null;	
			}else{
				data = new PayInfo();
				data.billList = new Vector();
				byte size = msg.getByte();
				for (int i = 0; i < size; i++) {
					data.billList.addElement(fromBytes(msg));
				}
				return data;
			}
		}
	}
	
	/**
	 * 获取缴费列表信息
	 */
	public String getPayListInfo() {
		// Builds one line per non-null entry: the title, a full-width colon, then the info text
		// colored through PowerString.makeColorString. A null or empty billList gives an empty
		// string, and so does any entry, whose billList is null.
		StringBuffer sb = new StringBuffer();
		if(billList != null){
			for (int i = 0; i < billList.size(); i++) {
				PayInfo info = (PayInfo)billList.elementAt(i);
				if(info != null){
					sb.append(info.title);
					sb.append("：");
					sb.append(PowerString.makeColorString(info.info, 0xffff00));
					sb.append("\n");
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * UI执行具体任务
	 */
	public boolean doMenuAction(){
		// CHARGE_TYPE_BANK only shows an alert, CHARGE_TYPE_TENCENT starts doQQPay and ignores its
		// result, and a type without a case does nothing; all three return true. Every listed
		// paying type returns whatever doPayBill returns.
		switch(opeType){
		case CHARGE_TYPE_CARD:
			return doPayBill();
		case CHARGE_TYPE_ZHIFUBAO:
			return doPayBill();
		case CHARGE_TYPE_BANK://网银
			UIHandler.alertMessage("功能尚在开发中！");
			break;
		case CHARGE_TYPE_TENCENT:
			doQQPay(id);
			break;
		case CHARGE_TYPE_CMCC_OFFICIAL://短贷支付
		case CHARGE_TYPE_MO9:
		case CHARGE_TYPE_EGAMEFEE:
		case CHARGE_DEFINE_TYPE_OFFICIAL:
		case CHARGE_DEFINE_TYPE_SHUIZHU:
		case CHARGE_DEFINE_TYPE_UNIONPAY:
		case CHARGE_DEFINE_TYPE_TENCENT:
		case CHARGE_DEFINE_TYPE_NINEONE_NEW:
		case CHARGE_DEFINE_TYPE_YYH:
		case CHARGE_DEFINE_TYPE_LB:
		case CHARGE_DEFINE_TYPE_LY:
		case CHARGE_DEFINE_TYPE_DL:
		case CHARGE_DEFINE_TYPE_QXZ:
		case CHARGE_DEFINE_TYPE_QIHOONEW:
		case CHARGE_TYPE_MGW:
		case CHARGE_DEFINE_TYPE_LM:
		case CHARGE_TYPE_VIVO:
		case CHARGE_TYPE_XIAOMI:
		case CHARGE_TYPE_NEW_BANK:
		case CHARGE_TYPE_UNIPAY://联动优势
		case CHARGE_TYPE_HUAWEI:
		case CHARGE_TYPE_OPPO:
			return doPayBill();
		}
		return true;
	}

	/**
	 * Requests a token and hands it to QQGameManager.doPayProxy. The byte and int that follow the
	 * token in the reply are read and discarded. Returns false when the request fails or no reply
	 * arrives.
	 */
	public static boolean doQQPay(int id) {
		Message msg = MsgHandler.createAndroidQQPay();
		if (!MsgHandler.waitForRequest(msg)) {
			return false;//数据末下发，不能正常打开
		} else {
			msg = MsgHandler.getReceiveMsg();
			if (msg == null) {
				return false;//数据末下发，不能正常打开
			} else {
				String tokenKey = msg.getString();
				msg.getByte();
				msg.getInt();
				QQGameManager.doPayProxy(tokenKey);
				return true;
			}
		}
	}
	
	/**
	 * Shows the bill form titled with title and remark, then reads the card number and the
	 * password from the form result in that order. It submits them with id and shows the server's
	 * reply string. A dismissed form (null result) returns false before any request is sent.
	 */
	public boolean doBillAction() {
		GameForm gameForm = GameForm.createBillForm(this.title, this.remark);
		Message formMsg = GameForm.waitForGameForm(gameForm);
		if (formMsg == null) {
			return false;
		}
		String cardNumber = formMsg.getString();
		String cardPassword = formMsg.getString();
		Message msg = MsgHandler.createPayInfoBill(this.id, cardNumber,cardPassword);
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		} else {
			msg = MsgHandler.getReceiveMsg();
			if (msg == null) {
				return false;
			} else {
				String alertMsg = msg.getString();
				UIHandler.alertMessage(alertMsg);
				return true;
			}
		}
	}
	
	
	/**
	 * Shows aliInfo first; fromBytes fills it only for CHARGE_TYPE_ZHIFUBAO entries. It then asks
	 * the server for a URL for this id and opens it with Tool.platformRequest.
	 */
	public boolean doZhiFuBaoAction() {
		// 阿里支付
		UIHandler.alertMessage(this.aliInfo);
		String url = null;
		Message msg = MsgHandler.createPayInfoZhiFuBao(this.id);
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		} else {
			msg = MsgHandler.getReceiveMsg();
			if (msg == null) {
				return false;
			} else {
				url = msg.getString();
				Tool.platformRequest(url);
				return true;
			}
		}
	}
	
	/**
	 * Builds the 17002 card request: opeType as an int, a pair count of 4, then defineId,
	 * cardNumber, cardPassword and money. Returns null if the form is dismissed, which makes
	 * doPayBill return false.
	 */
	public Message doCardPutMsg(){
		GameForm gameForm = GameForm.createBillForm(this.title, this.remark);
		Message formMsg = GameForm.waitForGameForm(gameForm);
		Message msg = null;
		if (formMsg == null) {
			return null;
		}
		String cardNumber = formMsg.getString();//Cardnumber
		String cardPassword = formMsg.getString();//cardPassword
		
		msg = new Message(17002);
		msg.putInt(opeType);
		msg.putInt(4);
		msg.putString("defineId");
		msg.putString(Integer.toString(this.id));
		msg.putString("cardNumber");
		msg.putString(cardNumber);
		msg.putString("cardPassword");
		msg.putString(cardPassword);
		msg.putString("money");
		msg.putString(Integer.toString(this.money));
		
		return msg;
	}
	
	/**
	 * Same 17002 layout with two pairs, defineId and money. The count must change whenever a pair
	 * is added or removed.
	 */
	public Message doZhiFuBaoPutMsg(){
		Message msg = new Message(17002);
		msg.putInt(opeType);
		msg.putInt(2);
		msg.putString("defineId");
		msg.putString(Integer.toString(this.id));
		msg.putString("money");
		msg.putString(Integer.toString(this.money));
		
		return msg;
	}
	
	/**
	 * Single-pair form of the 17002 request, carrying only defineId. Each later helper that writes
	 * a count of 1 uses this exact layout and differs only in name and debug output.
	 */
	public Message doDuanDaiPutMsg(){
		Message msg = new Message(17002);
		msg.putInt(opeType);
		msg.putInt(1);
		msg.putString("defineId");
		msg.putString(Integer.toString(this.id));
		
		return msg;
	}
	
	/**
	 * Two pairs, as in doZhiFuBaoPutMsg. The debug line only logs opeType and id and does not
	 * change the message.
	 */
	public Message doMO9PutMsg(){
		Message msg = new Message(17002);
		msg.putInt(opeType);
		msg.putInt(2);
		msg.putString("defineId");
		msg.putString(Integer.toString(this.id));
		msg.putString("money");
		msg.putString(Integer.toString(this.money));
		Tool.debug("PayInfo.doCmccMMPutMsg() opeType = "+opeType+" ,id= "+id);
		
		return msg;
	}
	
	public Message doEgameFeePutMsg(){
		Message msg = new Message(17002);
		msg.putInt(opeType);
		msg.putInt(1);
		msg.putString("defineId");
		msg.putString(Integer.toString(this.id));
		Tool.debug("PayInfo.doCmccMMPutMsg() opeType = "+opeType+" ,id= "+id);
		
		return msg;
	}
	
	public Message doUnionpayPutMsg(){
		Message msg = new Message(17002);
		msg.putInt(opeType);
		msg.putInt(1);
		msg.putString("defineId");
		msg.putString(Integer.toString(this.id));
		Tool.debug("PayInfo.doCmccMMPutMsg() opeType = "+opeType+" ,id= "+id);
		
		return msg;
	}
	
	public Message doBaiduNineOneMsg(){
		Message msg = new Message(17002);
		msg.putInt(opeType);
		msg.putInt(1);
		msg.putString("defineId");
		msg.putString(Integer.toString(this.id));
		
		return msg;
	}
	
	public Message doShuizhupayPutMsg(){
		Message msg = new Message(17002);
		msg.putInt(opeType);
		msg.putInt(1);
		msg.putString("defineId");
		msg.putString(Integer.toString(this.id));
		Tool.debug("PayInfo.doCmccMMPutMsg() opeType = "+opeType+" ,id= "+id);
		
		return msg;
	}
	
	public Message doLeMengpayPutMsg(){
		Message msg = new Message(17002);
		msg.putInt(opeType);
		msg.putInt(1);
		msg.putString("defineId");
		msg.putString(Integer.toString(this.id));
		
		return msg;
	}
	
	public Message doXiaoMipayPutMsg(){
		Message msg = new Message(17002);
		msg.putInt(opeType);
		msg.putInt(1);
		msg.putString("defineId");
		msg.putString(Integer.toString(this.id));
		
		return msg;
	}
	
	public Message doLieBaopayPutMsg(){
		Message msg = new Message(17002);
		msg.putInt(opeType);
		msg.putInt(1);
		msg.putString("defineId");
		msg.putString(Integer.toString(this.id));
		
		return msg;
	}
	
	public Message doTangTengpayPutMsg(){
		Message msg = new Message(17002);
		msg.putInt(opeType);
		msg.putInt(1);
		msg.putString("defineId");
		msg.putString(Integer.toString(this.id));
		
		return msg;
	}
	
	public Message doDangLepayPutMsg(){
		Message msg = new Message(17002);
		msg.putInt(opeType);
		msg.putInt(1);
		msg.putString("defineId");
		msg.putString(Integer.toString(this.id));
		
		return msg;
	}
	
	public Message doQxzpayPutMsg(){
		Message msg = new Message(17002);
		msg.putInt(opeType);
		msg.putInt(1);
		msg.putString("defineId");
		msg.putString(Integer.toString(this.id));
		
		return msg;
	}
	
	public Message doLieMoGePutMsg(){
		Message msg = new Message(17002);
		msg.putInt(opeType);
		msg.putInt(1);
		msg.putString("defineId");
		msg.putString(Integer.toString(this.id));
		
		return msg;
	}
	
	
	public Message doYYHPutMsg(){
		Message msg = new Message(17002);
		msg.putInt(opeType);
		msg.putInt(1);
		msg.putString("defineId");
		msg.putString(Integer.toString(this.id));
		
		return msg;
	}
	
	public Message doOPPOPutMsg(){
		Message msg = new Message(17002);
		msg.putInt(opeType);
		msg.putInt(1);
		msg.putString("defineId");
		msg.putString(Integer.toString(this.id));
		
		return msg;
	}
	
	public Message doHuaWeiPutMsg(){
		Message msg = new Message(17002);
		msg.putInt(opeType);
		msg.putInt(1);
		msg.putString("defineId");
		msg.putString(Integer.toString(this.id));
		
		return msg;
	}
	
	public Message doVivoPutMsg(){
		Message msg = new Message(17002);
		msg.putInt(opeType);
		msg.putInt(1);
		msg.putString("defineId");
		msg.putString(Integer.toString(this.id));
		
		return msg;
	}
	
	/**
	 * doPayBill uses this builder for CHARGE_DEFINE_TYPE_TENCENT. The request is the same single
	 * defineId pair, and the reply is later handed to YSDKManager.doPay.
	 */
	public Message doMsdkpayPutMsg(){
		Message msg = new Message(17002);
		msg.putInt(opeType);
		msg.putInt(1);
		msg.putString("defineId");
		msg.putString(Integer.toString(this.id));
		Tool.debug("PayInfo.doCmccMMPutMsg() opeType = "+opeType+" ,id= "+id);
		
		return msg;
	}
	
	/**
	 * The direct path runs only when processId is -1 and the type is not
	 * CHARGE_DEFINE_TYPE_OFFICIAL. An entry with processId 0, or one of type 59, goes to
	 * createPayInfoListUI2 instead.
	 */
	public boolean doPayBill() {
		//假如未请求到支付列表的数据,直接支付
		if(processId == -1 && CHARGE_DEFINE_TYPE_OFFICIAL != opeType){
			Message msg = null;
			// Picks the request builder for the type. CHARGE_DEFINE_TYPE_SHUIZHU and
			// CHARGE_DEFINE_TYPE_QIHOONEW share one builder, and CHARGE_TYPE_NEW_BANK opens remark
			// as a URL and returns without a request. A type with no case here, such as
			// CHARGE_TYPE_UNIPAY, leaves msg null, so the method returns false.
			switch(opeType){
			case CHARGE_TYPE_CARD://卡
				msg = doCardPutMsg();
				break;
			case CHARGE_TYPE_ZHIFUBAO://支付宝
				msg = doZhiFuBaoPutMsg();
				break;
			case CHARGE_TYPE_CMCC_OFFICIAL://短信写短贷
				msg = doDuanDaiPutMsg();
				break;
			case CHARGE_TYPE_NEW_BANK:
				Tool.platformRequest(remark);
				return true;
			case CHARGE_TYPE_MO9:
				msg = doMO9PutMsg();
				break;
			case CHARGE_TYPE_EGAMEFEE:
				msg = doEgameFeePutMsg();
				break;
			case CHARGE_DEFINE_TYPE_UNIONPAY:
				msg = doUnionpayPutMsg();
				break;
			case CHARGE_DEFINE_TYPE_NINEONE_NEW:
				msg = doBaiduNineOneMsg();
				break;
			case CHARGE_DEFINE_TYPE_SHUIZHU:
			case CHARGE_DEFINE_TYPE_QIHOONEW:
				msg = doShuizhupayPutMsg();
				break;
			case CHARGE_DEFINE_TYPE_LM:
				msg = doLeMengpayPutMsg();
				break;
			case CHARGE_TYPE_XIAOMI:
				msg = doXiaoMipayPutMsg();
				break;
			case CHARGE_DEFINE_TYPE_LB:
				msg = doLieBaopayPutMsg();
				break;
			case CHARGE_TYPE_MGW:
				msg = doTangTengpayPutMsg();
				break;
			case CHARGE_DEFINE_TYPE_DL:
				msg = doDangLepayPutMsg();
				break;
			case CHARGE_DEFINE_TYPE_QXZ:
				msg = doQxzpayPutMsg();
				break;
			case CHARGE_DEFINE_TYPE_YYH:
				doYYHPutMsg();
				// falls through: the request is built by the next case
			case CHARGE_DEFINE_TYPE_LY:
				msg = doLieMoGePutMsg();
				break;
			case CHARGE_TYPE_VIVO:
				msg = doVivoPutMsg();
				break;
			case CHARGE_TYPE_OPPO:
				msg = doOPPOPutMsg();
				break;
			case CHARGE_TYPE_HUAWEI:
				msg = doHuaWeiPutMsg();
				break;
			case CHARGE_DEFINE_TYPE_TENCENT://MSDK支付
				msg = doMsdkpayPutMsg();
				break;
			}
			if(msg == null){
				return false;
			}
			if(!MsgHandler.waitForRequest(msg))return false;
			msg = MsgHandler.getReceiveMsg();
			if (msg == null) {
				return false;
			} else {
				// After a non-negative result come the order id string, a skipped int and a
				// counted list of key/value pairs.
				int rs = msg.getInt();
				if (rs < 0) {// 部分服务器返回的错误
					UIHandler.alertMessage(msg.getString());
					return false;
				} else {
					String orider = msg.getString();
					//存储orderId
					YSDKManager.STR_orderId = orider;
					msg.getInt();
					int paramsize = msg.getInt();
					String Cardmessage = "";
					String description = "";
					String instruction = "";
					String qq_zoneId = "";
					String qq_saveValue = "";
					boolean qq_isCanChange = false;
					String qq_ysdkExt = "";//用于Ysdk的ext用
					String mo9_address = "";
					String payUrl="";
					// Every pair is read even when its key is ignored, so the loop always consumes
					// exactly paramsize pairs. Only the keys captured into the locals above affect
					// the second switch.
					for(int j=0;j<paramsize;j++){
						String strKey = msg.getString();
						String strValue = msg.getString();
						if(strKey.equals("Cardmessage")){
							Cardmessage = strValue;
						}else if(strKey.equals("sig")||
								strKey.equals("partner")||
								strKey.equals("seller")||
								strKey.equals("outTradeNo")||
								strKey.equals("subject")||
								strKey.equals("body")||
								strKey.equals("total_fee")||
								strKey.equals("notify_url"))
							continue;
						else if(strKey.equals("description")){
							description = strValue;
						}else if(strKey.equals("instruction")){
							instruction = strValue;
						}else if(strKey.equals("sigData")){
							
						}else if(strKey.equals("qq_zoneId")){
							qq_zoneId = strValue;
						}else if(strKey.equals("qq_saveValue")){
							qq_saveValue = strValue;
						}else if(strKey.equals("qq_isCanChange")){
							// Any value other than exactly "false", "False" included, counts as
							// true.
							if(strValue.equals("false"))
								qq_isCanChange = false;
							else
								qq_isCanChange = true;
						}else if(strKey.equals("qq_ysdkExt")){
							qq_ysdkExt = strValue;
						}else if(strKey.endsWith("cmcc_useSms")||
								strKey.endsWith("cmcc_isRepeated")||
								strKey.endsWith("cmcc_userId")||
								strKey.endsWith("cmcc_billingIndex")||
								strKey.endsWith("cmcc_cpParam")){
							
						}else if(strKey.equals("mo9_pay_to_email")||
								strKey.equals("mo9_version")||
								strKey.equals("mo9_notify_url")||
								strKey.equals("mo9_invoice")||
								strKey.equals("mo9_payer_id")||
								strKey.equals("mo9_lc")||
								strKey.equals("mo9_amount")||
								strKey.equals("mo9_currency")||
								strKey.equals("mo9_item_name")||
								strKey.equals("mo9_app_id")||
								strKey.equals("mo9_sign")||
								strKey.equals("mo9_url")){
						}else if(strKey.equals("mo9_address")){
							mo9_address = strValue;
						}else if(strKey.equals("payUrl")){
							payUrl = strValue;
						}else{
						}
					}
					// Acts on the captured values by type. Types not listed here,
					// CHARGE_TYPE_ZHIFUBAO among them, just return true once the order id is
					// stored.
					switch(opeType){
					case CHARGE_TYPE_CARD://卡
						UIHandler.alertMessage(Cardmessage);
						break;
					case CHARGE_TYPE_CMCC_OFFICIAL:{//短贷打开短信提示
						// The SMS instruction is sent only when the prompt returns 10. Any other
						// result returns false and sends nothing.
						int askResult = UIHandler.waitForTwiceSureUI(GameText.getText(15), description, 6);
						if(askResult != 10){
							return false;
						}
						com.lori.common.Tool.doSendMsg(instruction);
					}
						break;
					case CHARGE_TYPE_MO9: //MO9支付
						Tool.platformRequest(mo9_address);
						break;
					case CHARGE_DEFINE_TYPE_UNIONPAY://银联
						//打开支付地址
						Tool.platformRequest(payUrl);
						return true;
					case CHARGE_DEFINE_TYPE_TENCENT:{
						// Passes the qq_ values collected above. Keys the reply omitted arrive
						// here as empty strings and false.
						YSDKManager.doPay(qq_zoneId, qq_saveValue, qq_isCanChange, qq_ysdkExt);
						break;
					}
					default:break;
					}
					return true;
				}
					
			}
		}else{
			//打开支付界面
			UIHandler.createPayInfoListUI2(this);
			return true;
		}
	}
	
	/**
	 * Sends request 17007. When the reply's boolean is true, it reads an info string and runs
	 * doMo9Pay with a prompt that shows it. A failed request, a missing reply or a false flag does
	 * nothing.
	 */
	public static void doMo9Show(){
		//读取更新配置
		Message msg = new Message(17007);
		if(MsgHandler.waitForRequest(msg)){
			//接收返回
			msg = MsgHandler.getReceiveMsg();
			if(msg != null){
				boolean isUpdate = msg.getBoolean();
				if(isUpdate){
					String info = msg.getString();
					//打开询问框，并发送给服务器
					doMo9Pay(true,info);
				}
			}
		}
	}
	
	/**
	 * With isAsk false the prompt is skipped; with it true, the 17006 request goes out only if the
	 * prompt returns 10. The reply has the same layout as in doPayBill, but only mo9_address is
	 * kept. If that key is absent, an empty string is passed to Tool.platformRequest.
	 */
	public static void doMo9Pay(boolean isAsk,String info){
		if(!isAsk ||UIHandler.waitForTwiceSureUI("MO9快捷支付", info, 3)== 10){
			Message msg = new Message(17006);
			if (MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.getReceiveMsg();
				if(msg == null)return;
				int rs = msg.getInt();
				if (rs < 0) {
					UIHandler.alertMessage(msg.getString());
				} else {
					msg.getString();
					msg.getInt();
					int paramsize = msg.getInt();
					String mo9_address = "";
					for(int j=0;j<paramsize;j++){
						String strKey = msg.getString();
						String strValue = msg.getString();
						if(strKey.equals("mo9_address")){
							mo9_address = strValue;
						}
					}
					Tool.platformRequest(mo9_address);
				}
			}
		}
	}

	/**
	 * Returns the field's own Vector, not a copy. It is null on entries and on any instance whose
	 * list was not loaded.
	 */
	public Vector getBillList() {
		return billList;
	}
	
	public String getTitle(){
		return title;
	}
	
	/**
	 * info is the text that getPayListInfo colors for display beside the title.
	 */
	public String getInfo(){
		return info;
	}
	
}
