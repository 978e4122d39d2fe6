/*
 * Holds one photo's metadata, image bytes and vote counters, and gathers the static request
 * handlers behind the photo album, search and comment screens. Requests either go through
 * MsgHandler.waitForRequest followed by MsgHandler.getReceiveMsg, or through sendMessage, which
 * posts over HTTP and blocks the calling thread while it keeps the socket heartbeat and repaint
 * going. Replies are read field by field in a fixed order, so each parser must match the server's
 * layout exactly. Successful actions change the local counters on the passed Photo and notify the
 * UIHandler layer with action 115. The PHOTO_DETAIL bit in tabStatus marks a photo whose image is
 * already loaded.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameCanvas;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.main.WorldMessage;
import com.hz.net.HttpRequest;
import com.hz.net.HttpThread;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;
import com.lori.common.CameraListener;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/** 相片 */
public class Photo implements CameraListener{
	/** 图片类型：无 */
	public static final byte IMG_TYPE_NONE = 0;
	/** 图片类型：JPG */
	public static final byte IMG_TYPE_JPG = 1;
	/** 图片类型：PNG */
	public static final byte IMG_TYPE_PNG = 2;
	/** 图片类型：BMP */
	public static final byte IMG_TYPE_BMP = 3;
	
	/** 添加相册搜索状态：默认*/
	public static final int SEARCH_ALBUMS_DEFAULT=0;
	/** 按ID搜索 */
	public static final int SEARCH_ALBUMS_ID=1;
	/** 按名字搜索 */
	public static final int SEARCH_ALBUMS_NAME=2;
	/** 查看当前 */
	public static final int SEARCH_ALBUMS_CURRENT=3;
	/** 查看所有新提交的 */
	public static final int SEARCH_ALBUMS_NEW=4;
	
	/** 添加相册搜索状态：男生*/
	public static final byte SEARCH_ALBUMS_MAN=1;
	/** 添加相册搜索状态：女生*/
	public static final byte SEARCH_ALBUMS_WOMAN=2;
	/** 添加相册搜索状态：推荐*/
	public static final byte SEARCH_ALBUMS_RECOMMEND=3;
	
	/**删除评论母版*/
	public static final byte SEARCH_ALBUMS_SEARCH_TYPE1=1;
	/**设为主板*/
	public static final byte SEARCH_ALBUMS_SEARCH_TYPE2=2;
	/**取消主板*/
	public static final byte SEARCH_ALBUMS_SEARCH_TYPE3=3;
	/**悄悄话*/
	public static final byte SEARCH_ALBUMS_SEARCH_TYPE4=4;
	/**闭嘴*/
	public static final byte SEARCH_ALBUMS_SEARCH_TYPE5=5;
	
	//开始搜索的文本
	public static final String[]SearchAlbumsText={GameText.getText(4),"搜索ID","查看推荐","只看美女","只看帅哥","查看全部"};
	
	// 未审核
	public static final byte STATUS_UNCHECK = 0;
	// 审核通过
	public static final byte STATUS_PASS = 1;
	// 审核不通过
	public static final byte STATUS_NOTPASS = 2;
	
	/** 相片ID */
	public int id;
	
	/** 图片类型 */
	public byte imgType = IMG_TYPE_PNG;
	/** 图片数据 */
	private byte[] imgData;
	/** 状态 */
	public byte status;
	
	/** 创建日期 */
	public String createTime;
	/** 相片显示 */
	public Image viewImage;
	
	/** 状态标志位 */
	private int tabStatus;
	
	////////////////////////////相册中的列表////////////////////////////
	/** 相片类型 */
	public static byte phototype;
	/** 相片类型：默认 */
	public static final byte PHOTO_TYPE_DEFAULT = 0;
	/** 相片类型：身份认证 */
	public static final byte PHOTO_TYPE_IDENTIFY = 1;
	/** 顶 */
	private int countTop;
	/** 踩 */
	private int countDown;
	/** 暗恋 */
	private int countLove;
	/** 评论 */
	private int countComment;
	
	/** 顶 */
	public static final byte COMMENT_UP = 1;
	/** 踩 */
	public static final byte COMMENT_DOWN = 2;
	
	/** 查看详细信息 */
	public static final int PHOTO_DETAIL = 1;
	
	////////////////////////////相片编辑////////////////////////////
	/** 是否设置为当前角色的相片 */
	public static boolean isSetPhoto = true;
	
	public boolean isUnCheck() {
		// Status 0 means the photo is still awaiting review; getListInfo shows a pending label for
		// it instead of the creation time.
		return status == STATUS_UNCHECK;
	}
	
	public Photo() {
	}

	public Photo(int id) {
		this.id = id;
	}
	
	public void setTabStatus(boolean isSet, int index) {
		// tabStatus is a bit mask, and index picks the bit; PHOTO_DETAIL, for example, uses index
		// 1. The mask returned by Tool.setBit replaces the old one.
		tabStatus = Tool.setBit(isSet, index, tabStatus);
	}
	
	public boolean isTabStatus(int index) {
		return Tool.isBit(index, tabStatus);
	}

	public void setImageData(byte imgType, byte[] imgData, boolean isLoadImage) {
		// Decoding is optional, so raw bytes can be stored without building an Image; onPhotoBack
		// passes true to decode at once.
		this.imgType = imgType;
		this.imgData = imgData;
		if(isLoadImage){
			loadImage();
		}
	}
	
	/** 加载图片 */
	public void loadImage() {
		// imgData must already be set; each call replaces viewImage with a freshly decoded image.
		this.viewImage = Utilities.loadColorImage(imgData, null);
	}
	
	public int getDataLength(){
		// Gives 0 when no bytes are loaded, so callers need no null check.
		return imgData == null ? 0 : imgData.length;
	}

	public static String getListInfo(Photo photo) {
		// A null photo yields an empty string, and an unreviewed photo shows the pending label in
		// place of its date.
		return photo == null ? "" :
				(photo.isUnCheck() ? "审核中" : photo.createTime);
	}
	
	public String getInfo() {
		// Size is shown in K with one digit after the point, taken from the remainder divided by
		// 100: 2560 bytes gives 2 and 512/100 = 5, so "2.5K". imgData must be non-null here.
		return Utilities.manageString("创建:%U大小:%U",
				new String[]{createTime+"    ", (imgData.length / 1024)+"."
				+ ((imgData.length % 1024) / 100)+"K"});
	}
	
	/** 发送图片消息 */
	public static Message sendMessage(Message msg, byte[] fileData) {
		// The query carries the user key and session id, plus the synchronous message data as D
		// when there is any.
		String url = "http://"+MsgHandler.PHOTO_IP+":2000/photo?P="+GameWorld.ukey+"&S="+GameWorld.sessionID;
		String data = MsgHandler.getSyncMessageData(msg, false);
		if(data != null){
			url += "&D="+data;
		}
		HttpRequest req = new HttpRequest(url);
		
		// The body is the file bytes; list and view requests pass null here.
		req.setPostData(fileData);
		MsgHandler.isRequestWaiting = true;
		MsgHandler.waitingStartTime = System.currentTimeMillis();
		// The wait is capped at 90 seconds from the moment the request is flagged as waiting.
		long stopTime = MsgHandler.waitingStartTime + 1000 * 90;
		// A false result means the send queue did not take the request; the user is prompted, the
		// waiting flags are reset and null is returned without waiting.
		boolean isAdd = HttpThread.addHttpSend(req);
		if(isAdd==true){
		// Polls every 50 ms, keeping the heartbeat and soft sync running and repainting the
		// screen, until the request reports STATUS_DONE or the deadline passes.
		while(System.currentTimeMillis() < stopTime){
			MsgHandler.doSocketHeart();
			MsgHandler.doSoftSync();
			// 请求已完成
			if(req.isTabStatus(HttpRequest.STATUS_DONE))
				break;
			
			
			GameCanvas.instance.doRepaint();
			Tool.sleep(50);
			}
		}
		else{
			WorldMessage.addPromptMsg("网络繁忙，请稍候重试!");
			MsgHandler.isRequestWaiting = false;
			MsgHandler.loadingText = "请稍候...";
			return null;
		}
		// The flags are reset whether the loop ended by completion or by timeout.
		MsgHandler.isRequestWaiting = false;
		MsgHandler.loadingText = "请稍候...";
		// A timeout or any response code other than 200 returns null, which every caller treats as
		// failure.
		if(req.responseCode==200){
		 return req.parsePhoto();
		}
		return null;
	}
	
	/** 上传照片 */
	public boolean doUploadPhoto() {
		try {
			if (imgData != null) {
				// The header message states the image type and byte length of the payload posted
				// after it.
				Message msg = MsgHandler.createPhotoUpLoad(imgType, imgData.length);
				Message rmsg = sendMessage(msg, imgData);
				if (rmsg != null) {
					// The first reply byte is a result code; a negative value is followed by an
					// error string.
					byte ret = rmsg.getByte();
					if (ret < 0) {
						UIHandler.errorMessage(rmsg.getString());
					} else {
						// 发送成功了，提示
						UIHandler.alertMessage("照片上传成功！");
						return true;
					}
				}
			}
		} catch (Exception ex) {
		}
		return false;
	}
	
	/** 删除照片 */
	public static boolean doDelPhoto(Photo obj) {
		// 进行安全锁验证
		if (!SafeLock.doSafeLockVerify()) {
			return false;
		}
		if (obj != null) {
			try {
				Message msg = MsgHandler.createPhotoDel(obj.id);
				// Success depends only on waitForRequest; the reply body is not read.
				if (MsgHandler.waitForRequest(msg)) {
					return true;
				}
			} catch (Exception ex) {
			}
		}
		return false;
	}
	
	/** 进入相片列表界面 */
	public static UIObject doViewPhotoAlbums(Model player) {
		if (player == null) {
			return null;
		}
		// The returned UIObject holds the album owner, a header Photo carrying the four counters,
		// and the photo list in object.
		UIObject data = new UIObject(null);
		data.setModel(player);
		// 先获取头信息
		Message msg = MsgHandler.createPhotoAlbumsMsg(player.getId());
		if (!MsgHandler.waitForRequest(msg)) {
			return null;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return null;
		}
		Photo n = new Photo();
		// Counters arrive as shorts in the order top, down, love, comment; masking with 0xFFFF
		// reads them unsigned, so a short of -1 becomes 65535.
		n.setCountTop(msg.getShort() & 0xFFFF);
		n.setCountDown(msg.getShort() & 0xFFFF);
		n.setCountLove(msg.getShort() & 0xFFFF);
		n.setCountComment(msg.getShort() & 0xFFFF);
		data.setPhoto(n);
		// 获取列表和第一个相片
		data.object = getPhotoList(player, true);
		return data;
	}
	
	/** 查看自己的相片集 */
	public static Vector doViewMyPhotoList() {
		return getPhotoList(GameWorld.myPlayer, false);
	}
	
	/**
	 * Reply layout: a count byte, then per photo an int id, a status byte and a time string, then
	 * a boolean that, when true, is followed by the first photo's image bytes. The count is a
	 * signed byte, so a count of 0 or below returns null rather than an empty Vector.
	 */
	private static final Vector getPhotoList(Model player, boolean isFirst) {
		if (player == null) {
			return null;
		}
		try {
			Message msg = MsgHandler.createPhotoViewList(player.getId(), isFirst);
			Message ret = sendMessage(msg, null);
			if (ret == null) {
				return null;
			}
			// 获取
			Vector list = new Vector();
			int size = ret.getByte();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					Photo n = new Photo();
					n.id = ret.getInt();
					n.status = ret.getByte();
					n.createTime = ret.getString();
					list.addElement(n);
				}
				if (ret.getBoolean()) {
					// Only the first entry gets its image and the PHOTO_DETAIL bit, so viewing it
					// later sends no request.
					Photo n = (Photo) list.elementAt(0);
					n.imgData = ret.getBytes();
					n.loadImage();
					n.setTabStatus(true, PHOTO_DETAIL);
				}
				return list;
			}
		} catch (Exception ex) {
		}
		return null;
	}
	
	/** 查看相片 */
	public static boolean doViewPhoto(Photo obj) {
		if (obj != null) {
			try {
				// An already loaded photo returns true at once without contacting the server.
				if (obj.isTabStatus(PHOTO_DETAIL)) {
					return true;
				}
				Message msg = MsgHandler.createPhotoView(obj.id);
				msg = sendMessage(msg, null);
				if (msg != null) {
					byte ret = msg.getByte();
					// A negative result code shows the server text and leaves the photo unloaded,
					// returning false.
					if (ret < 0) {
						UIHandler.alertMessage(msg.getString());
					} else {
						obj.imgData = msg.getBytes();
						obj.loadImage();
						obj.setTabStatus(true, PHOTO_DETAIL);
						return true;
					}
				}
			} catch (Exception ex) {
			}
		}
		return false;
	}
	
	/** 获取搜索相册列表 */
	public static Object[] doGetAlbumsList(int searchType, String searchValue,
			int pageSize, int pagenum, byte sex) {
		Message msg = MsgHandler.createGetAlbumsListMsg(
				searchType, searchValue, pageSize, pagenum, sex);
		if (!MsgHandler.waitForRequest(msg)) {
			return null;
		}
		Message ret = MsgHandler.getReceiveMsg();
		if (ret == null) {
			return null;
		}
		// 获取数据集合
		int allsize = ret.getByte();
		if (allsize >= 0) {
			if (allsize == 0) {
				UIHandler.alertMessage(GameText.getText(15), "没有符合条件的数据");
			}
			// size is the number of entries in this page, separate from the total.
			int size = ret.getShort();
			Model obj;
			byte vOwn, vshare;
			Vector objList = new Vector();
			for (int i = 0; i < size; i++) {
				obj = new Model(Model.TYPE_PLAYER);
				// Per-entry order: share byte, id, name, status byte, then one more byte only when
				// status bit 1 or 2 is set.
				vshare = ret.getByte();
				int id = ret.getInt();
				String name = ret.getString();
				byte status = ret.getByte();
				// 处理状态
				obj.setStatus(status);
				// This byte must be read only under the same condition the server uses, or every
				// later entry is misaligned.
				if (obj.isStatusBit(1)||obj.isStatusBit(2)) {
					vOwn=ret.getByte();
					obj.setVipLevel(vOwn);
					obj.setVipLevel2(vshare);//和会员等级等同处理
				}
				obj.setId(id);
				obj.setName(name);
				objList.addElement(obj);
			}
			// The caller receives the Vector of Models and the total count boxed as an Integer.
			return new Object[]{ objList, new Integer(allsize)};
		} else {
			UIHandler.errorMessage(ret.getString());
			return null;
		}
	}
	
	/** 搜索列表界面-菜单处理 */
	public static void doSearchAlbumsListMenu(UIObject ui, UIHandler uih) {
		if (ui != null) {
			Vector v, v1;
			v = new Vector();
			v1 = new Vector();
			// Values 0 to 5 match the six entries of SearchAlbumsText one for one; menu code 46
			// routes the choice to UIAction.
			for (int i = 0; i < 6; i++) {
				v1.addElement(new Integer(i));
			}
			// 打开状态切换菜单模式
			int w = Utilities.getMenuWidth(SearchAlbumsText);
			UIHandler.createChoiceMenu(SearchAlbumsText, v1, w+20, UIAction
					.getUIActionInstance(), (short) 46, uih);
		}
	}
	
	/** 搜索列表界面-菜单状态选择处理 */
	public static void doSearchAlbumsListMenuSelect(UIObject ui, UIHandler uih,
			int index) {
		if (ui == null || uih == null) {
			return;
		}
		// Index follows SearchAlbumsText: 0 is cancel and falls to default, 1 opens the ID search
		// form, 2 to 5 set a filter. intValue1 holds the search type and intValue2 the filter.
		switch (index) {
		case 1: // 输入ID
			doSearchAlbumsList(ui);
			break;
		case 2: // 查看推荐
			// An ID or name search is dropped back to the default listing so the filter applies to
			// a general list; a type of 2 becomes 0, while 4 stays 4.
			ui.intValue1=doResetSearchType(ui.intValue1);
			ui.intValue2=SEARCH_ALBUMS_RECOMMEND;
			ui.doResetPageData();
			break;
		case 3: // 女
			ui.intValue1=doResetSearchType(ui.intValue1);
			ui.intValue2=SEARCH_ALBUMS_WOMAN;
			ui.doResetPageData();
			break;
		case 4: // 男
			ui.intValue1=doResetSearchType(ui.intValue1);
			ui.intValue2=SEARCH_ALBUMS_MAN;
			ui.doResetPageData();
			break;
	
		case 5: // 查看全部
			ui.intValue1=doResetSearchType(ui.intValue1);
			// -1 in intValue2 means no filter.
			ui.intValue2=-1;//查看所有为-1
			ui.doResetPageData();
			break;
		default:
			break;
		}
	}
	public static int doResetSearchType(int searchtype) {
		// Only the ID (1) and name (2) search types are reset; others pass through unchanged.
		if (searchtype==1||searchtype==2) {
			searchtype=0;
		}
		return searchtype;
	}
	/** 查询相册 */
	public static void doSearchAlbumsList(UIObject ui) {
		if (ui != null) {
			GameForm gf = GameForm.createSearchAlbums();
			Message msg = GameForm.waitForGameForm(gf);
			if (msg != null) {
				// The form reply holds the search type as an int and the search text as a string;
				// the filter is cleared.
				ui.intValue1 = msg.getInt();
				ui.intValue2 = -1;
				ui.object = msg.getString();
				ui.doResetPageData();
			}
		}
	}
	
	/** 进入相册列表界面 */
	public static void doChangePhotoAlbumList(UIHandler uih, int evt) {
		if (uih == null) {
			return;
		}
		UIObject obj = uih.getUIObject();
		if (obj != null) {
			// The old type is kept so paging is reset only when the type actually changes.
			int oldType = obj.intValue1;
			switch (evt) {
			case 8407: // 默认列表
				obj.intValue1 = Photo.SEARCH_ALBUMS_DEFAULT;
				obj.intValue2 = -1;
				break;
			case 8408:
				obj.intValue1 = Photo.SEARCH_ALBUMS_RECOMMEND;
				obj.intValue2 = -1;
				break;
			case 8409: // 最新提交
				obj.intValue1 = Photo.SEARCH_ALBUMS_NEW;
				obj.intValue2 = -1;
				break;
			default:
				break;
			}
			if (obj.intValue1 != oldType) {
				obj.doResetPageData();
			}
		}
	}
	
	/** 进入摄像头 */
	public static boolean enterCamera(byte type) {
		// phototype is static, so the chosen type stays set after this call; a fresh Photo serves
		// as the camera listener.
		phototype=type;
		Photo c = new Photo();
	
		return com.lori.common.Tool.enterCamera(c);
		}
	
	/** 相片回显：true-有数据，false-无数据 */
	@Override
	public boolean onPhotoBack(byte[] data){
		
		// Null or empty data returns false and opens no form.
		if(data != null && data.length > 0){
			Photo photo = new Photo();
			// Camera data is always tagged as JPG and decoded immediately for the preview form.
			photo.setImageData(IMG_TYPE_JPG, data, true);
			
				// 图片预览
				GameForm f = GameForm.createPhotoPreviewForm(photo);
				f.setObj(photo);
			
			return true;
		}
		return false;
	}
	
	/** 获取评论列表 */
	public static Object[] doPhotoCommentListMsg(Model owner,int currPageSize,int nextPageNum) {
			if(owner==null){
				return null;}
			Message ret=sendMessage(MsgHandler.createPhotoCommentListMsg(owner.getId(),currPageSize,nextPageNum),null);
			if (ret == null) {
				return null;
			}
			// 获取数据集合
			int allsize = ret.getInt();
			if (allsize >= 0) {
				int size = ret.getShort();
				boolean isShield;
				int textId;
				String name;
				String comment;
				String title;
				Model obj;
				Vector objList = new Vector();
				for (int i = 0; i < size; i++) {
					// Per-comment order: name, comment text, title, shield flag, text id. The
					// title is what doDeletePhotoSay later sends to delete the comment, and the id
					// is what the hide and show requests send.
					name = ret.getString();
					comment = ret.getString();
					title = ret.getString();
					isShield = ret.getBoolean();
					textId = ret.getInt();
					obj = new Model(Model.TYPE_PLAYER);
					obj.setName(name);
					obj.setInfo(comment);
					obj.setTitle(title);
					// 屏蔽标志
					obj.setTabStatus(isShield, Model.HIDE_PHOTO_COMMAND);
					obj.setId(textId);
					objList.addElement(obj);
				}
				
				return new Object[] { objList, new Integer(allsize) };
			} else {
				UIHandler.errorMessage(ret.getString());
				return null;
			}
		}
	
	
	
	
	/** 相片菜单事件处理：true-处理成功，false-处理失败 */
	public static boolean doMenuButton(UIHandler uih,
			int evt, Photo photo, Model player) {
		// Every case leaves ret true except deletion, which returns the result of doDelPhoto.
		boolean ret = true;
		switch (evt) {
		case 11029: // 删除照片
			ret = Photo.doDelPhoto(photo);
			// The photo is removed from this layer's object and its parent's, and both are
			// refreshed, so neither list keeps showing it.
			if (ret && uih != null) {
				UIObject uiObj = uih.getUIObject();
				if (uiObj != null) {
					uiObj.removePhoto(photo);
				}
				uih.notifyLayerAction(UIHandler.ACTION_REFRESH);
				UIHandler uih2 = uih.getParent();
				if (uih2 != null) {
					if (uih2.getUIObject() != null) {
						uih2.getUIObject().removePhoto(photo);
					}
					uih.getParent().notifyLayerAction(UIHandler.ACTION_REFRESH);
				}
			}
			break;
		case 11030: // 查看照片
			UIHandler.createPhotoViewUI(player, photo, uih);
			break;
		case 11031: // 顶
			Photo.doPhotoUpDownAction(true, player, photo, uih);
			break;
		case 11032: // 踩
			Photo.doPhotoUpDownAction(false, player, photo, uih);
			break;
		case 11033: // 暗恋
			doPhotoLoveAction(player,photo,uih);		
			break;
		case 11034: // 发表评论
			doPhotoSayAction(player, photo,uih);
			break;
		case 11035: // 评论列表
			UIHandler.createPhotoCommentListUI(player, uih);
			break;
		case 11300: // 评论菜单
			doMenuPhotoSay(player,photo,uih);
			break;
		case 11308: // 截屏
			try {
				// Points GameCanvas.g at the map's back buffer, draws the whole UI into it, sets
				// tag 2, then captures that image at screen size; any error is ignored.
				GameCanvas.g =GameWorld.gameMap.m_bbGraphics;
				UIHandler.drawAll (GameCanvas.g);	
				GameWorld.gameMap.setTag((byte) 2, true);
				com.lori.common.Tool.dotakeScreenShot(GameWorld.gameMap.m_bbImage, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
			} catch (Exception ex) {
			}
			break;
		default:
			break;
		}
		return ret;
	}
	
	/** 发表评论 */
	public static void doPhotoSayAction(Model player, Photo photo, UIHandler uih) {
		if (player == null) {
			return;
		}
		GameForm gf = GameForm.createInputForm(
				27, 
				"输入", 
				"评论内容", "", 50, 0);
		Message msg = GameForm.waitForGameForm(gf);
		if (msg != null) {
			String content = msg.getString();
			// The comment is posted against the album owner's id, and the local count rises only
			// after the request succeeds.
			msg = MsgHandler.createPhotoContentMsg(player.getId(),content);
			if (MsgHandler.waitForRequest(msg)) {
				if (photo != null) {
					photo.setCountComment(photo.getCountComment() + 1);
				}
				if (uih != null) {
					uih.notifyLayerAction(115);
				}
			}
		}
	}
	
	
	/**打开评论的菜单  */
	public static void doMenuPhotoSay(Model player,Photo photo,UIHandler uih){
		if (player == null) {
			return;
		}
		// The HIDE_PHOTO_COMMAND bit picks the toggle label: text 209 when set, 210 otherwise; the
		// same label appears in the message and the menu.
		String strView=GameText.getText(210);//悄悄话
		if(player.isTabStatus(Model.HIDE_PHOTO_COMMAND)){
			strView=GameText.getText(209);//闭嘴
		}
		// Menu order is cancel, hide/show toggle, delete; code 42 and the {player, photo} pair are
		// handed to UIAction for the chosen entry.
		Vector menuList = new Vector();
		menuList.addElement(GameText.getText(4));//取消
		if(player.isTabStatus(Model.HIDE_PHOTO_COMMAND)){
			menuList.addElement(GameText.getText(209));//闭嘴
		}else{
			menuList.addElement(GameText.getText(210));//悄悄话
		}
		menuList.addElement(GameText.getText(52));//删除
		String areaContext = Utilities.manageString("你可以选择/cff0000删除/p或/cff0000%U/p该评论：\n玩家名字：%U",new String[]{strView,player.getName()});
		UIHandler.createAreaMessageWin(areaContext, Tool.getStringArrayByVector(menuList), new Object[]{player,photo}, 
				UIAction.getUIActionInstance(), (byte) 42, uih);
	}
	
	/**私密评论  */
	public static void doPhotoSayHide(Model player,Photo photo,UIHandler uih){
		if (uih == null || player == null) {
			return;
		}
		// Message 11068 sends the comment's id, taken from the text id set in
		// doPhotoCommentListMsg.
		Message msg = new Message(11068);
		msg.putInt(player.getId());
		if (MsgHandler.waitForRequest(msg)) {
			if (uih != null) {
				uih.notifyLayerAction(115);
			}
		}
	}
	
	
	/**公开评论 */
	public static void doPhotoSayShow(Model player,Photo photo,UIHandler uih){
		if (uih == null || player == null) {
			return;
		}
		// Message 11069 takes the same id as the hide request.
		Message msg = new Message(11069);
		msg.putInt(player.getId());
		if (MsgHandler.waitForRequest(msg)) {
			if (uih != null) {
				uih.notifyLayerAction(115);
			}
		}
	}
	
	/**删除评论 */
	public static void doDeletePhotoSay(Model player,Photo photo,UIHandler uih){
		if (uih == null || player == null) {
			return;
		}
		// Status flag 2048 set means the user must confirm; after a successful delete it is
		// cleared, so later deletes on this handler skip the prompt.
		boolean isFirstDel = uih.isStatusFlag(2048);//是否是第一次删除
		boolean isSure = true;
		if(isFirstDel){
			isSure = UIHandler.waitForTwiceSureUI("删除评论", "您确定要删除该评论吗？", 3) != UIHandler.SURE_NO;
		}
		if(isSure){
			Message msg = new Message(11052);
			// The comment is identified by its title string, not by its id.
			msg.putString(player.getTitle());
			if (MsgHandler.waitForRequest(msg)) {
				uih.setStatusFlag(false, 2048);
				if (photo != null) {
					photo.setCountComment(photo.getCountComment() - 1);
				}
				if (uih != null) {
					uih.notifyLayerAction(115);
				}
			}
		}
	}
	
	
	
	
	/**私密表白 */
	public static void doPhotoLoveAction(Model player,Photo photo,UIHandler uih){
		if (player == null) {
			return;
		}
		// The answer only sets the reveal flag; any answer other than SURE_YES sends false, and
		// the request is sent either way.
		int bAction=UIHandler.waitForTwiceSureUI("暗恋", "是否告诉对方？", "是", "否", 6);
		Message msg = MsgHandler.createPhotoLoveMsg(
				player.getId(), bAction == UIHandler.SURE_YES);
		if (MsgHandler.waitForRequest(msg)) {
			Player myPlayer = GameWorld.myPlayer;
			if (myPlayer != null) {
				// After success the owner's name is stored as the local player's lovePlayer.
				myPlayer.lovePlayer = player.getName();
			}
			if (photo != null) {
				photo.setCountLove(photo.getCountLove() + 1);
			}
			if (uih != null) {
				uih.notifyLayerAction(115);
			}
		}
	}
	
	//请求发送给服务器一个评论上下顶的request
	public static void doPhotoUpDownAction(boolean bUp, Model player, Photo photo,
			UIHandler uih) {
		if (player == null) {
			return;
		}
		// The vote is sent as COMMENT_UP (1) or COMMENT_DOWN (2) for the album owner's id.
		Message msg = MsgHandler.createPhotoUpDownMsg(
				player.getId(), bUp ? COMMENT_UP : COMMENT_DOWN);
		if (MsgHandler.waitForRequest(msg)) {
			// Besides success, a received reply is needed; without one the counters are left
			// unchanged and no refresh happens.
			if (MsgHandler.getReceiveMsg() == null) {
				return;
			}
			if (photo != null) {
				if (bUp) {
					photo.setCountTop(photo.getCountTop() + 1);
				} else {
					photo.setCountDown(photo.getCountDown() + 1);
				}
			}
			if (uih != null) {
				uih.notifyLayerAction(115);
			}
		}
	}

	public int getCountTop() {
		return countTop;
	}

	public void setCountTop(int countTop) {
		this.countTop = countTop;
	}

	public int getCountDown() {
		return countDown;
	}

	public void setCountDown(int countDown) {
		this.countDown = countDown;
	}

	public int getCountLove() {
		return countLove;
	}

	public void setCountLove(int countLove) {
		this.countLove = countLove;
	}

	public int getCountComment() {
		return countComment;
	}

	public void setCountComment(int countComment) {
		this.countComment = countComment;
	}

	public byte[] getImgData() {
		// Returns the stored array itself, so changes made by the caller show up in this photo.
		return imgData;
	}
}
