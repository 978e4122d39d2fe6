/*
 * Holds one server-sent activity entry and the actions a player can take on it.
 * doBrowseActivityList fetches entries through fromBytes. doJumpMap checks the card returned by
 * bag.getItem(17) and then opens a shop or asks to enter a map. doPollList stores the activity on
 * the UIObject and opens a choice window, and doSelectPollList later reads that stored activity
 * back to send the chosen option. Each request blocks in MsgHandler.waitForRequest, and only then
 * is the reply taken from getReceiveMsg.
 */
package com.hz.core;

import com.hz.actor.ListPlayer;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

public class ActivityData {
  public int id = 0;
  public String dateInfo = "";
  public String title = "";
  public String detailInfo = "";
  public int mapID;
  public byte gx;
  public byte gy;
  public byte reqLevel;
  public int[] pollIDList; 
  public String[] pollMenuList;
  public boolean isHaspoll;
  public String pollResult;
  public int shopID;
  
  public ActivityData() {
  }
  
  /**
   * Fields are read in a fixed wire order that must match the sender. With pollNum 2, it reads two
   * (byte ID, string label) pairs, then a boolean, then the result string only if that boolean is
   * true, then shopID.
   */
  public static ActivityData fromBytes(Message msg) {
    ActivityData activityData = new ActivityData();
    activityData.id = msg.getInt();
    activityData.dateInfo = msg.getString();
    activityData.title = msg.getString();
    activityData.detailInfo = msg.getString();
    activityData.mapID = msg.getShort();
    activityData.gx = msg.getByte();
    activityData.gy = msg.getByte();
    activityData.reqLevel = msg.getByte();
    byte pollNum = msg.getByte();
    // A negative count is clamped so the arrays below are never created with a negative size,
    // which would throw NegativeArraySizeException.
    if (pollNum < 0) pollNum = 0;
    activityData.pollIDList = new int[pollNum];
    activityData.pollMenuList = new String[pollNum];
    for (int i = 0 ; i < pollNum ; i++) {
      activityData.pollIDList[i] = msg.getByte();
      activityData.pollMenuList[i] = msg.getString();
    }
    // The has-poll flag is read only when there is at least one poll option, so with zero options
    // the next field read is shopID.
    if (pollNum > 0) {
      activityData.isHaspoll = msg.getBoolean();
      if (activityData.isHaspoll) {
        activityData.pollResult = msg.getString();
      }
    }
    activityData.shopID = msg.getInt();
    return activityData;
  }
  
  /**
   * Returns null if the request fails or no reply arrives, and an empty Vector if the count is
   * zero or negative, since the loop then never runs.
   */
  public static Vector doBrowseActivityList(){
    Vector activityList = null;
    Message msg = new Message(16004);
    if (MsgHandler.waitForRequest(msg)) {
      msg = MsgHandler.getReceiveMsg();
      if (msg != null) {
        byte acnum = msg.getByte();
        activityList = new Vector();
        for (int i = 0 ; i < acnum ; i++) {
          ActivityData activityData = ActivityData.fromBytes(msg);
          activityList.addElement(activityData);
        }
      }
    }
    return activityList;
  }
  
  public boolean isHasMap(){
    // Only a positive ID counts as present, so 0 or a negative ID means no map or shop.
    return this.mapID > 0 ;
  }
  
  public boolean isHasShop(){
    return this.shopID > 0;
  }
  
  public void doJumpMap(){
    Player player = GameWorld.myPlayer;
    if (player == null || player.bag == null) {
      return;
    }
    Item vipCard = player.bag.getItem(17);
    if (vipCard == null) return;
    String strvip = "蓝钻"; 
    String strContent = Utilities.manageString("您不是%U,无法执行此操作,是否需要开通%U尊贵特权？", new String[]{strvip,strvip});
    // An expired card (expireTime at or before now) blocks the jump. A player whose VIP level is
    // above 0 gets the renewal wording instead of the join wording, and a dialog result of 10
    // closes every UI and opens the VIP purchase.
    if (vipCard.expireTime - System.currentTimeMillis() <= 0) {
      if (player.getVipLevel() > 0) {
        strContent = Utilities.manageString("您的%U特权已过期，续期后可继续享受%U尊贵特权！是否进行%U续期？", new String[]{strvip,strvip,strvip});
      }
      if (UIHandler.waitForTwiceSureUI(GameText.getText(15), strContent, 3) 
          == 10) {
        UIHandler.closeAllUI();
        ListPlayer.doOpenVIP(vipCard, null);
      }
    } else if (isHasShop()) {
      // 有商店
      GameWorld.doBrowseShop((short)shopID, null);
    } else if (isHasMap()) {
      Message msg = MsgHandler.createWroldMapVIPEnterMsg(id);
      if (MsgHandler.waitForRequest(msg)) {
        msg = MsgHandler.getReceiveMsg();
        if (msg != null) {
          MsgHandler.processDataBlockFlagMsg(msg);
        }
      }
    }
  }
  
  public static void doPollList(ActivityData activityData, UIHandler uiHandler){
    if (uiHandler == null || activityData == null) {
      return;
    }
    UIObject uiObj = uiHandler.getUIObject();
    if (uiObj != null) {
      // The activity is attached before the poll check, so even an entry with no poll options is
      // left on the UIObject for later readers.
      uiObj.setActiviteData(activityData);
      if (activityData.pollIDList.length < 1) return;
      String strInfo = activityData.detailInfo;
      if (activityData.isHaspoll) {
        strInfo += "\n" + activityData.pollResult;
      }
      
      Vector menuList = new Vector();
      Vector eventList = new Vector();
      // Labels and Integer-wrapped poll IDs are added at the same index, so position i in the
      // window pairs label i with its ID. The extra entry passed to Tool.addChoiceMenu carries
      // event -1.
      for (int i = 0; i < activityData.pollIDList.length; i++) {
        menuList.addElement(activityData.pollMenuList[i]);
        eventList.addElement(new Integer(activityData.pollIDList[i]));
      }
      Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
      UIHandler.createAreaMessageWin(strInfo, Tool.getStringArrayByVector(menuList), eventList, 
          UIAction.getUIActionInstance(), (byte) 41, uiHandler);
    }
  }
  
  public static void doSelectPollList(UIHandler uiHandler, int eventID){
    if (uiHandler == null) {
      return;
    }
    UIObject uiObj = uiHandler.getUIObject();
    if (uiObj != null) {
      ActivityData activityData = uiObj.getActiviteData();
      if (activityData != null) {
        Message msg = new Message(16007);
        msg.putInt(activityData.id);
        // The event ID is narrowed to a byte, which fits poll IDs because fromBytes reads them
        // from single bytes.
        msg.putByte((byte)eventID);
        if (MsgHandler.waitForRequest(msg)) {
          msg = MsgHandler.getReceiveMsg();
          if (msg != null) {
            UIHandler.alertMessage(msg.getString());
          }
        }
      }
    }
  }
  
  /**
   * The join and cancel flows share one order: a SURE_NO (decline) from the confirm dialog exits, then
   * the safe lock must pass, and only then is the request sent.
   */
  public static void doMixServerActivityActorJoin(){
    Player player = GameWorld.myPlayer;
    if (player == null) {
      return;
    }
    String confirmInfo = "是否确认参加个人跨服活动?";
    if (UIHandler.waitForTwiceSureUI(GameText.getText(15), confirmInfo, 3) == UIHandler.SURE_NO) {
      return;
    }
    if(!SafeLock.doSafeLockVerify()){
      return;
    }
    Message msg = new Message(13544);
    if (MsgHandler.waitForRequest(msg)) {
      msg = MsgHandler.getReceiveMsg();
      if (msg != null) {
        UIHandler.alertMessage(msg.getString());
      }
    }
  }
  
  public static void doMixServerActivityActorCancel(){
    Player player = GameWorld.myPlayer;
    if (player == null) {
      return;
    }
    String confirmInfo = "是否确认取消个人跨服活动报名?";
    if (UIHandler.waitForTwiceSureUI(GameText.getText(15), confirmInfo, 3) == UIHandler.SURE_NO) {
      return;
    }
    if(!SafeLock.doSafeLockVerify()){
      return;
    }
    Message msg = new Message(13545);
    if (MsgHandler.waitForRequest(msg)) {
      // The cancel flow shows its success text as soon as the request succeeds, without reading
      // the reply, unlike the join flow, which shows the server's string.
      UIHandler.alertMessage("取消报名成功！");
    }
  }
  
  public static void doMixServerActivityCountryJoin(){
    Player player = GameWorld.myPlayer;
    if (player == null) {
      return;
    }
    String confirmInfo = "是否确认参加国家跨服活动?";
    if (UIHandler.waitForTwiceSureUI(GameText.getText(15), confirmInfo, 3) == UIHandler.SURE_NO) {
      return;
    }
    if(!SafeLock.doSafeLockVerify()){
      return;
    }
    Message msg = new Message(13546);
    if (MsgHandler.waitForRequest(msg)) {
      msg = MsgHandler.getReceiveMsg();
      if (msg != null) {
        UIHandler.alertMessage(msg.getString());
      }
    }
  }
  
  public static void doMixServerActivityCountryCancel(){
    Player player = GameWorld.myPlayer;
    if (player == null) {
      return ;
    }
    String confirmInfo = "是否确认取消国家跨服活动报名?";
    if (UIHandler.waitForTwiceSureUI(GameText.getText(15), confirmInfo, 3) == UIHandler.SURE_NO) {
      return;
    }
    if(!SafeLock.doSafeLockVerify()){
      return ;
    }
    Message msg = new Message(13547);
    if (MsgHandler.waitForRequest(msg)) {
      UIHandler.alertMessage("取消报名成功！");
    }
  }
}
