/*
 * Builds LCDUI input forms, shows them in place of the game canvas, and turns an OK press into a
 * Message whose body holds each field in the order it was added. Factory methods chain private add
 * helpers that keep three parallel per-field records: the widget in inputs, its kind char in
 * types, and, for choices, the value array in choiceValues. readInputs walks these records by
 * index. commandAction runs on the LCDUI event thread: it records the form as lastForm, returns to
 * the canvas and, if no game-thread caller is blocked in waitForGameForm, queues the form in
 * pendingForm for doPendingForm. Callers either block in waitForGameForm or read the result later
 * through getInputMsg.
 */
package com.hz.main;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import com.hz.GameMIDlet;
import com.hz.actor.ListPlayer;
import com.hz.core.Define;
import com.hz.common.Tool;
import com.hz.core.Photo;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

/**
 * 文本输入表单：LCDUI的Form，带确定/取消两个命令。
 * 输入按字段顺序放进一个Message（文本putString，数字putInt，选项putByte/putInt），取消时为null。
 * 用waitForGameForm等待的表单在游戏线程上阻塞；不等待的表单（挂售、求购、照片预览）
 * 关闭后由doPendingForm在游戏线程上做后续处理。
 */
public class GameForm extends Form implements CommandListener {

	/** 表单编号 */
	public static final int FORM_SAFELOCK_SET = 101;
	/**
	 * Each form id is also the id of the Message that readInputs builds, which is how getInputMsg
	 * matches a closed form.
	 */
	public static final int FORM_SAFELOCK_MODIFY = 102;
	public static final int FORM_SAFELOCK_REMOVE = 103;
	public static final int FORM_SAFELOCK_VERIFY = 104;
	public static final int FORM_FRIENDS_REMARK = 105;
	public static final int FORM_ACTOR_SEARCH = 106;
	public static final int FORM_BILL = 107;
	public static final int FORM_SEARCH_ALBUMS = 108;
	public static final int FORM_PHOTO_PREVIEW = 109;
	public static final int FORM_GOODS_HAND_SELL = 110;
	public static final int FORM_LOGIN = 111;
	public static final int FORM_ROLE = 112;
	public static final int FORM_CREATE_ROLE = 113;
	/** 发布求购订单 */
	public static final int FORM_GOODS_PURCHASE = 20;

	/** 字段类型 */
	private static final char TYPE_STRING = 'S';
	private static final char TYPE_INT = 'I';
	private static final char TYPE_BYTE_CHOICE = 'B';
	private static final char TYPE_INT_CHOICE = 'C';

	/** 当前显示的表单 */
	public static GameForm currentForm = null;
	/** 最后一个关闭的表单（getInputMsg读取） */
	private static GameForm lastForm = null;
	/** 关闭后无人等待、需要在游戏线程上处理的表单 */
	private static GameForm pendingForm = null;

	/**
	 * Used as the Message id in readInputs and compared by getInputMsg.
	 */
	private final int formId;
	/** 输入项（TextField或ChoiceGroup） */
	private final Vector inputs = new Vector();
	/** 每个输入项的类型 */
	private final StringBuffer types = new StringBuffer();
	/** 选项对应的值，与inputs同序（非选项为null） */
	private final Vector choiceValues = new Vector();

	private final Command okCommand;
	private final Command cancelCommand;

	/**
	 * These flags are volatile because they cross threads. commandAction sets done on the LCDUI
	 * event thread while waitForGameForm polls it on the game thread. waiting is set on the game
	 * thread and read in commandAction.
	 */
	private volatile boolean done = false;
	private volatile boolean waiting = false;
	/**
	 * Stays null unless OK was pressed, so null means cancel to every reader.
	 */
	private Message inputMsg = null;

	/**
	 * Data that callers attach with the setters. doPendingForm uses ui and obj; item is only
	 * handed back through getItem.
	 */
	private UIHandler ui;
	private com.hz.core.Item item;
	private Object obj;

	private GameForm(int formId, String title, String okText) {
		super(title);
		this.formId = formId;
		okCommand = new Command(okText, Command.OK, 1);
		// The cancel label is text 4 of GameText. commandAction treats any command other than
		// okCommand as cancel.
		cancelCommand = new Command(GameText.getText(4), Command.BACK, 2);
		addCommand(okCommand);
		addCommand(cancelCommand);
		// The form listens to its own commands, so every close goes through commandAction.
		setCommandListener(this);
	}

	/** 通用表单：建好后由调用者添加字段并显示 */
	private static GameForm create(int formId, String title) {
		return new GameForm(formId, title, "确定");
	}

	private GameForm addText(String label, String text, int maxLen, int constraints) {
		TextField field = new TextField(label, text, maxLen, constraints);
		append(field);
		inputs.addElement(field);
		// A null placeholder keeps choiceValues aligned by index with inputs and types.
		choiceValues.addElement(null);
		// Masking with CONSTRAINT_MASK drops modifier flags, so only NUMERIC makes the field an
		// int. For example, ANY | PASSWORD masks to ANY and is read as a string.
		types.append((constraints & TextField.CONSTRAINT_MASK) == TextField.NUMERIC ? TYPE_INT : TYPE_STRING);
		return this;
	}

	private GameForm addNumber(String label, String text, int maxLen) {
		return addText(label, text, maxLen, TextField.NUMERIC);
	}

	private GameForm addPassword(String label) {
		// Password fields start empty and hold up to 16 characters.
		return addText(label, "", 16, TextField.ANY | TextField.PASSWORD);
	}

	/** 选项：返回所选项的值，asByte为true时putByte，否则putInt */
	private GameForm addChoice(String label, String[] names, int[] values, boolean asByte) {
		ChoiceGroup group = new ChoiceGroup(label, ChoiceGroup.EXCLUSIVE, names, null);
		append(group);
		inputs.addElement(group);
		// values must be at least as long as names, because readInputs indexes values by the
		// selected position in names.
		choiceValues.addElement(values);
		types.append(asByte ? TYPE_BYTE_CHOICE : TYPE_INT_CHOICE);
		return this;
	}

	private GameForm addInfo(String text) {
		if (!Tool.isNullText(text)) {
			// Info text is appended to the Form but not to inputs, so it adds nothing to the
			// Message.
			append(text);
		}
		return this;
	}

	/** 显示表单 */
	private GameForm show() {
		// backToGame clears currentForm only if it still points at this form, so a newer form is
		// not forgotten.
		currentForm = this;
		GameMIDlet.display.setCurrent(this);
		return this;
	}

	/** 选中最后一个选项的第index项 */
	private GameForm select(int index) {
		((ChoiceGroup) inputs.lastElement()).setSelectedIndex(index, true);
		return this;
	}

	// ---------------------------------------------------------------- 登录与角色

	/** 登录：用户名、密码、byte 是否保存密码(1保存) */
	public static GameForm createLoginForm(String username, String password, boolean isSave) {
		// doLogin reads the reply in field order: username string, password string, then a byte
		// that is 1 for save and 0 for not. select picks 是 (index 0) when isSave is true and 否
		// (index 1) otherwise.
		return new GameForm(FORM_LOGIN, "登录", "登录").addText("用户名:", username, 20, TextField.ANY)
				.addText("密码:", password, 20, TextField.ANY | TextField.PASSWORD)
				.addChoice("保存密码", new String[] { "是", "否" }, new int[] { 1, 0 }, true).select(isSave ? 0 : 1).show();
	}

	/** 选择角色：int 角色id，-1为创建新角色 */
	public static GameForm createRoleForm(String[] names, int[] ids) {
		// The selection maps through ids, so the entry the caller placed last returns whatever id
		// it was given; doChooseRole gives it -1.
		return new GameForm(FORM_ROLE, "选择角色", "进入游戏").addChoice("角色", names, ids, false).show();
	}

	/**
	 * 创建角色：名字、byte 性别、int 种族*Define.JOB_NUM_OF_RACE+职业序号、byte 样式；选项先选中player的外形
	 */
	public static GameForm createCreateRoleForm(ListPlayer player) {
		// Two races are listed, each with JOB_NUM_OF_RACE jobs, so value i stands for race i /
		// JOB_NUM_OF_RACE and job slot i % JOB_NUM_OF_RACE. For example, with 3 jobs per race,
		// value 4 is race 1, slot 1.
		String[] jobNames = new String[2 * Define.JOB_NUM_OF_RACE];
		int[] jobValues = new int[jobNames.length];
		for (int i = 0; i < jobNames.length; i++) {
			byte race = (byte) (i / Define.JOB_NUM_OF_RACE);
			jobNames[i] = Define.getRaceString(race) + " " + Define.getJobString(Define.getJobByRace(race, i % Define.JOB_NUM_OF_RACE));
			jobValues[i] = i;
		}
		// Style choices are labelled from 样式1 upward and return the zero-based index.
		String[] modelNames = new String[ListPlayer.MAX_MODEL];
		int[] modelValues = new int[ListPlayer.MAX_MODEL];
		for (int i = 0; i < modelNames.length; i++) {
			modelNames[i] = "样式" + (i + 1);
			modelValues[i] = i;
		}
		// The preselected indexes come from player, so the form reopens on the player's current
		// look. The race-job preselection uses the same race * JOB_NUM_OF_RACE + slot encoding as
		// the values built above.
		return create(FORM_CREATE_ROLE, "创建角色").addText("名字:", player.getName(), 12, TextField.ANY)
				.addChoice("性别", new String[] { Define.getSexString((byte) 0), Define.getSexString((byte) 1) },
						new int[] { 0, 1 }, true).select(player.getSex())
				.addChoice("种族职业", jobNames, jobValues, false)
				.select(player.getRace() * Define.JOB_NUM_OF_RACE + player.jobSelectIndex)
				.addChoice("样式", modelNames, modelValues, true).select(player.getModel()).show();
	}

	// ---------------------------------------------------------------- 安全锁

	/** 设置安全锁密码：1个字符串 */
	public static GameForm createSafeLockSetForm(boolean isShowInfo) {
		GameForm form = create(FORM_SAFELOCK_SET, "设置安全锁");
		// The explanatory text is added only when asked for. It adds no field, so the reply is
		// always one string.
		if (isShowInfo) {
			form.addInfo("安全锁用于保护交易、出售、购买等操作，请谨记密码。");
		}
		return form.addPassword("安全锁密码:").show();
	}

	/** 修改安全锁密码：旧密码、新密码 */
	public static GameForm createSafeLockModifForm() {
		return create(FORM_SAFELOCK_MODIFY, "修改安全锁").addPassword("原密码:").addPassword("新密码:").show();
	}

	/** 解除安全锁：1个字符串 */
	public static GameForm createSafeLockRemoveForm() {
		return create(FORM_SAFELOCK_REMOVE, "解除安全锁").addPassword("安全锁密码:").show();
	}

	/** 安全锁验证：1个字符串 */
	public static GameForm createSafeLockVerifyForm() {
		return create(FORM_SAFELOCK_VERIFY, "安全锁验证").addPassword("请输入安全锁密码:").show();
	}

	// ---------------------------------------------------------------- 通用与社交

	/** 单行输入；constraints为TextField.NUMERIC时返回int，否则返回字符串 */
	public static GameForm createInputForm(int formId, String title, String label, String text, int maxLen, int constraints) {
		// As in addText, a NUMERIC constraint produces an int in the reply and any other
		// constraint produces a string.
		return create(formId, title).addText(label, text, maxLen, constraints).show();
	}

	/** 修改好友备注：1个字符串 */
	public static GameForm createFriendsRemards() {
		return create(FORM_FRIENDS_REMARK, "修改备注").addText("请输入备注:", "", 12, TextField.ANY).show();
	}

	/** 角色出售查找：byte 查找方式(2姓名/3 ID)，字符串 */
	public static GameForm createActorSellSearch() {
		return create(FORM_ACTOR_SEARCH, "查找角色")
				.addChoice("查找方式", new String[] { "姓名", "ID" }, new int[] { 2, 3 }, true)
				.addText("查找内容:", "", 20, TextField.ANY).show();
	}

	/** 相册搜索：int 搜索方式(1 ID/2名字)，字符串 */
	public static GameForm createSearchAlbums() {
		return create(FORM_SEARCH_ALBUMS, "搜索相册")
				.addChoice("搜索方式", new String[] { "ID", "名字" },
						new int[] { Photo.SEARCH_ALBUMS_ID, Photo.SEARCH_ALBUMS_NAME }, false)
				.addText("搜索内容:", "", 20, TextField.ANY).show();
	}

	/** 照片预览：确定即上传 */
	public static GameForm createPhotoPreviewForm(Photo photo) {
		GameForm form = new GameForm(FORM_PHOTO_PREVIEW, "照片预览", "上传");
		if (photo != null) {
			if (photo.viewImage != null) {
				// The preview has no input fields, so OK yields a Message with an empty body; only
				// whether inputMsg is non-null matters.
				form.append(new ImageItem(null, photo.viewImage, Item.LAYOUT_CENTER, ""));
			}
			form.addInfo(photo.getInfo());
		}
		// obj is assigned even when photo is null. doPendingForm uploads only when obj is a Photo
		// and OK was pressed.
		form.obj = photo;
		return form.show();
	}

	// ---------------------------------------------------------------- 交易

	/** 出售数量：1个int */
	public static GameForm createGoodsProvideForm(int quantity, int formId, int maxLen) {
		// A quantity of zero or less leaves the field empty rather than showing that number.
		return create(formId, "出售数量").addNumber("请输入数量:", quantity > 0 ? String.valueOf(quantity) : "", maxLen)
				.show();
	}

	/** 交易所挂售：数量、黄金、铜币 */
	public static GameForm createGoodsHandSellForm(int quantity) {
		// Reply order is int quantity, int gold, int coin. Quantity allows 4 digits and each money
		// field allows 9.
		return create(FORM_GOODS_HAND_SELL, "挂售物品").addNumber("数量:", String.valueOf(quantity), 4)
				.addNumber("黄金:", "", 9).addNumber("铜币:", "", 9).show();
	}

	/** 发布求购订单（表单20）：黄金单价、铜币单价、数量 */
	public static GameForm createGoodsPurchaseForm() {
		// Reply order is int gold unit price, int coin unit price, int quantity.
		return create(FORM_GOODS_PURCHASE, "发布求购").addNumber("黄金单价:", "", 9).addNumber("铜币单价:", "", 9)
				.addNumber("数量:", "", 4).show();
	}

	/** 充值卡：卡号、密码 */
	public static GameForm createBillForm(String title, String remark) {
		// addInfo skips a null or empty remark. The reply is card number, then password, both
		// strings.
		return create(FORM_BILL, title).addInfo(remark).addText("卡号:", "", 32, TextField.ANY)
				.addText("密码:", "", 32, TextField.ANY).show();
	}

	// ---------------------------------------------------------------- 关联数据

	public GameForm setUI(UIHandler ui) {
		// The setters return this so they can be chained after a factory call that has already
		// shown the form.
		this.ui = ui;
		return this;
	}

	public GameForm setItem(com.hz.core.Item item) {
		this.item = item;
		return this;
	}

	public GameForm setObj(Object obj) {
		this.obj = obj;
		return this;
	}

	public com.hz.core.Item getItem() {
		return item;
	}

	// ---------------------------------------------------------------- 结果

	public void commandAction(Command c, Displayable d) {
		// Commands after the first are ignored, so a form is read and closed only once.
		if (done) {
			return;
		}
		if (c == okCommand) {
			// Inputs are read before done is set, so a waiter that sees done also sees the
			// finished inputMsg.
			inputMsg = readInputs();
		}
		// lastForm is recorded for both OK and cancel; getInputMsg reports cancel through the null
		// inputMsg.
		lastForm = this;
		done = true;
		// The canvas is shown again before the form is handed on, so any follow-up UI appears over
		// the game.
		backToGame();
		// With no blocked waiter, the game thread must pick the form up through doPendingForm. If
		// waitForGameForm starts later, it removes the form from pendingForm itself.
		if (!waiting) {
			pendingForm = this;
		}
	}

	/** 按字段顺序读出输入 */
	private Message readInputs() {
		// The Message takes the form id and gets one value per field, in the order the fields were
		// added.
		Message msg = new Message(formId);
		for (int i = 0; i < inputs.size(); i++) {
			char type = types.charAt(i);
			if (type == TYPE_STRING) {
				msg.putString(((TextField) inputs.elementAt(i)).getString());
			} else if (type == TYPE_INT) {
				// Numeric text is parsed with Tool.parseInt before putInt.
				msg.putInt(Tool.parseInt(((TextField) inputs.elementAt(i)).getString()));
			} else {
				int[] values = (int[]) choiceValues.elementAt(i);
				// The value array is indexed by the selected position. For example, choosing 否
				// (index 1) in the login form gives values[1] = 0, which is written as a byte.
				int value = values[((ChoiceGroup) inputs.elementAt(i)).getSelectedIndex()];
				if (type == TYPE_BYTE_CHOICE) {
					msg.putByte((byte) value);
				} else {
					msg.putInt(value);
				}
			}
		}
		return msg;
	}

	/** 等待表单关闭：返回输入，取消时返回null */
	public static Message waitForGameForm(GameForm form) {
		// A null form returns null at once, the same result as cancel.
		if (form == null) {
			return null;
		}
		// Setting waiting before polling tells commandAction not to queue this form for
		// doPendingForm.
		form.waiting = true;
		while (!form.done) {
			// While blocked, the loop repaints, sends heartbeats and flushes sync messages every
			// 50 ms, so the game keeps drawing and receiving pushes.
			GameCanvas.instance.doRepaint();
			MsgHandler.doSocketHeart();
			MsgHandler.doSoftSync();
			Tool.sleep(50);
		}
		// If the form closed before waiting was set, commandAction already queued it. Removing it
		// here keeps doPendingForm from handling it a second time.
		if (pendingForm == form) {
			pendingForm = null;
		}
		return form.inputMsg;
	}

	/** 最后关闭的表单 */
	public static GameForm getLastForm() {
		return lastForm;
	}

	/** 最后关闭的表单是formId且按了确定时返回其输入，否则返回null */
	public static Message getInputMsg(int formId) {
		GameForm form = lastForm;
		// Returns null when no form has closed, when the last one had a different id, or when it
		// was cancelled.
		if (form == null || form.formId != formId || form.inputMsg == null) {
			return null;
		}
		// The same Message object is handed to every caller, so reset is called on it before it is
		// returned.
		form.inputMsg.reset();
		return form.inputMsg;
	}

	/** 回到游戏画面 */
	public void backToGame() {
		// currentForm is cleared only if no newer form has replaced it. The canvas is shown either
		// way.
		if (currentForm == this) {
			currentForm = null;
		}
		GameMIDlet.display.setCurrent(GameCanvas.instance);
	}

	/**
	 * 在游戏线程上处理关闭后无人等待的表单：有界面的表单把确定/取消交给界面(903/902)，
	 * 照片预览按确定时上传照片。
	 */
	public static void doPendingForm() {
		// pendingForm is read and cleared before it is used, so each queued form is handled at
		// most once.
		GameForm form = pendingForm;
		if (form == null) {
			return;
		}
		pendingForm = null;
		boolean isOk = form.inputMsg != null;
		// A form with a UI reports OK or cancel through notifyLayerAction. Without a UI, only an
		// OK'd form whose obj is a Photo does anything: it uploads.
		if (form.ui != null) {
			form.ui.notifyLayerAction(isOk ? UIAction.ACTION_YARDFORM_OK_903 : UIAction.ACTION_YARDFORM_CANCEL_902);
		} else if (isOk && form.obj instanceof Photo) {
			((Photo) form.obj).doUploadPhoto();
		}
	}
}
