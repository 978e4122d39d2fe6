package com.hz.ui;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

import com.hz.actor.ListPlayer;
import com.hz.actor.Mercenary;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.ActivityData;
import com.hz.core.City;
import com.hz.core.Country;
import com.hz.core.Item;
import com.hz.core.Mail;
import com.hz.core.MessageFrame;
import com.hz.core.Mission;
import com.hz.core.OpenVip;
import com.hz.core.PayInfo;
import com.hz.core.PetEvolve;
import com.hz.core.Photo;
import com.hz.core.PlayerBag;
import com.hz.core.Skill;
import com.hz.core.Vitality;
import com.hz.gui.GChatLine;
import com.hz.gui.GContainer;
import com.hz.gui.GGameBar;
import com.hz.gui.GGameIcon;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.ChatMsg;
import com.hz.main.GameCanvas;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.main.WorldPanel;
import com.hz.net.Message;
import com.hz.string.PowerString;

/**
 * One open UI (a window with its widgets, data and listener) and, statically, the stack of open
 * UIs: the top one takes the keys, all are drawn bottom to top. Windows are built from widget specs
 * (see build); the createXxx factories build the screens the game opens.
 */
public class UIHandler implements UIListener {
	// UI types fixed by the callers
	public static final int UI_EQUIP = 2;
	public static final int UI_PLAYER_INFO = 3;
	public static final int UI_TWICE_SURE = 14;
	public static final int UI_MISSION = 15;
	public static final int UI_MISSION_LIST = 37;
	public static final int UI_PET = 52;
	public static final int UI_MERCENARY = 62;
	public static final int UI_CHAT = 64;
	public static final int UI_COUNTRY = 79;
	public static final int UI_RAIDERS = 127;
	// UI types of the other screens built here
	public static final int UI_ALERT = 201;
	public static final int UI_SAFELOCK_QUESTION = 203;
	public static final int UI_SHOP = 204;
	public static final int UI_STORAGE = 205;
	public static final int UI_MAIL = 206;
	public static final int UI_PAY = 208;
	public static final int UI_PHOTO_VIEW = 209;
	public static final int UI_PHOTO_COMMENT = 210;
	public static final int UI_ACTOR_SELL = 211;
	public static final int UI_CITY = 212;
	public static final int UI_OPEN_VIP = 213;
	public static final int UI_ONLINE_REWARD = 214;
	public static final int UI_PET_EVOLVE = 215;
	public static final int UI_ITEM_LIST = 216;
	public static final int UI_MERCENARY_LIST = 217;
	public static final int UI_VITALITY = 218;
	/** The private-chat target list of the chat window. */
	public static final int UI_CHAT_TARGET = 219;
	public static final int UI_ALBUMS = 219;
	/** Relations (friends, blacklist, master, close friends, tutors), players nearby, my team. */
	public static final int UI_RELATION = 60;
	public static final int UI_NEAR_LIST = 73;
	public static final int UI_TEAM = 93;

	/** Widget events handled here: close (layer action 1), page back and forward. */
	public static final int EVENT_CLOSE = -2;
	public static final int EVENT_PAGE_PREV = -3;
	public static final int EVENT_PAGE_NEXT = -4;
	/** The list window of list screens, the text area and the money label. */
	public static final int EVENT_LIST = 9000;
	public static final int EVENT_TEXT = 9001;
	public static final int EVENT_MONEY = 9002;
	public static final int EVENT_ITEM_NAME = 9003;
	/** Vitality panel: the reward boxes and the info button. */
	public static final int EVENT_REWARD = 9005;
	public static final int EVENT_INFO = 9006;
	/** Chat window: the channel tabs and the private-chat target button. */
	public static final int EVENT_CHAT_TABS = 6400;
	public static final int EVENT_CHAT_TARGET = 6401;
	/** The relation window's tab bar (ListPlayer reads the focused tab's text). */
	public static final int EVENT_RELATION_TAB = 240;
	/** Another player's info screen: see the player's fighting pet. */
	public static final int EVENT_SEE_PET = 20911;
	/** Layer action asking a screen to refresh. */
	public static final int ACTION_REFRESH = 50;
	/** waitForTwiceSureUI results. */
	public static final int SURE_YES = 10;
	public static final int SURE_NO = 20;

	private static final int SOFT_BAR_H = 20;
	private static final String CLOSE_BUTTON = "B-2=关闭";
	static final String PAGE_BUTTONS = "B-3=上一页|B-4=下一页";

	static Vector uiList = new Vector();

	int type;
	short subType;
	UIHandler parent;
	UIListener listener;
	UIObject uiObject = new UIObject(null);
	Object obj;
	int statusFlag;
	GWindow frame = new GWindow();
	Hashtable events = new Hashtable();
	Hashtable libs = new Hashtable();
	GWidget actionGWidget;
	/** The key-focused widget. */
	GWidget focus;
	/** Fire passes the focused entry's event instead of action 0 (menus). */
	boolean isMenu;
	/** Full-screen window (else a dialog centred on the screen). */
	boolean isFull;
	/** Answer of a dialog run by waitForTwiceSureUI, 0 while open. */
	int result;

	UIHandler(int type, UIListener listener, UIHandler parent) {
		this.type = type;
		this.listener = listener;
		this.parent = parent;
		uiObject.ui = this;
		frame.setEnableFocus(false);
	}

	// ---------------------------------------------------------------- instance

	public int getType() {
		return type;
	}

	public short getSubType() {
		return subType;
	}

	public UIHandler getParent() {
		return parent;
	}

	public void setParent(UIHandler parent) {
		this.parent = parent;
	}

	public UIListener getListener() {
		return listener;
	}

	public void setListener(UIListener listener) {
		this.listener = listener;
	}

	public Object getObj() {
		return obj;
	}

	public UIObject getUIObject() {
		return uiObject;
	}

	public boolean isStatusFlag(int flag) {
		return Tool.isBit(flag, statusFlag);
	}

	public void setStatusFlag(boolean on, int flag) {
		statusFlag = Tool.setBit(on, flag, statusFlag);
	}

	public GContainer getFrameContainer() {
		return frame;
	}

	public GWidget getActionGWidget() {
		return actionGWidget;
	}

	public GWidget getGWidgetByEventType(int event) {
		return (GWidget) events.get(new Integer(event));
	}

	public GWindow getGWindowByEventType(int event) {
		GWidget w = getGWidgetByEventType(event);
		return w instanceof GWindow ? (GWindow) w : null;
	}

	/** A template widget of the layout (1 = mercenary button, 4 = pet button). */
	public GWidget getLibGWidget(int id) {
		return (GWidget) libs.get(new Integer(id));
	}

	/** Registers a widget under its event type (an earlier one of the same type stays). */
	public void addEventGWidget(GWidget w) {
		// Negative events such as close and page buttons are never registered, so
		// getGWidgetByEventType cannot find them.
		if (w != null && w.getEventType() >= 0 && !events.containsKey(new Integer(w.getEventType()))) {
			events.put(new Integer(w.getEventType()), w);
		}
	}

	/** Takes over every registered widget and template of another (layout) UI. */
	public void addEventGWidget(UIHandler ui) {
		if (ui != null) {
			for (java.util.Enumeration e = ui.events.elements(); e.hasMoreElements();) {
				addEventGWidget((GWidget) e.nextElement());
			}
		}
	}

	/** Calls the listener with a layer action (0 = the action widget was fired). */
	public void notifyLayerAction(int action) {
		if (listener != null) {
			listener.processLayerAction(this, action);
		}
	}

	public void close() {
		uiList.removeElement(this);
	}

	/** Lays the window out again after its widgets changed. */
	public void show() {
		layout();
	}

	void layout() {
		int sw = GameCanvas.SCREEN_WIDTH, sh = GameCanvas.SCREEN_HEIGHT - SOFT_BAR_H;
		frame.layout(sw);
		if (!isFull) {
			// The box is centred in the area above the soft bar. On a 240x320 screen a 200x100 box
			// goes to (20, 100).
			frame.setPos((sw - frame.getW()) / 2, (sh - frame.getH()) / 2);
		}
	}

	/** Moves the key focus to w and selects it in the windows holding it. */
	void setKeyFocus(GWidget w) {
		focus = w;
		if (w == null) {
			return;
		}
		GWidget c = w;
		for (GContainer p = w.getParent(); p != null; c = p, p = p.getParent()) {
			if (p instanceof GWindow) {
				GWindow win = (GWindow) p;
				// Moving over a tab bar does not switch the tab. Tabs are selected only when fired
				// (see fire).
				if (!win.isTab) {
					win.select(c);
				}
				win.scrollTo(w);
			}
		}
	}

	boolean isInside(GWidget w) {
		while (w != null && w != frame) {
			w = w.getParent();
		}
		return w == frame;
	}

	/** Makes sure the key focus is a shown focus stop of this UI, taking over code requests. */
	Vector checkFocus() {
		Vector v = new Vector();
		frame.getFocusList(v);
		GWidget req = GWidget.focusRequest;
		// A request for a widget of another UI stays pending until that UI checks its focus.
		if (req != null && isInside(req)) {
			GWidget.focusRequest = null;
			// A request for a container that is not itself a focus stop falls to the container's
			// first stop. If it has none, req becomes null and the focus is left alone.
			if (!v.contains(req) && req instanceof GContainer) {
				Vector inner = new Vector();
				((GContainer) req).getFocusList(inner);
				req = inner.size() > 0 ? (GWidget) inner.elementAt(0) : null;
			}
			if (v.contains(req)) {
				setKeyFocus(req);
			}
		}
		// When the focused widget was removed or hidden, the first stop takes the focus, or null
		// if there is none.
		if (!v.contains(focus)) {
			setKeyFocus(v.size() > 0 ? (GWidget) v.elementAt(0) : null);
		}
		return v;
	}

	void keyPressed(int key) {
		layout();
		Vector v = checkFocus();
		int n = v.size();
		int i = v.indexOf(focus);
		switch (key) {
		case Utilities.KEY_UP:
		case Utilities.KEY_LEFT:
			if (n > 0) {
				// The index wraps around. With five stops, going up from the first moves to index
				// 4. After checkFocus the focus is in v whenever n > 0, so i is not -1.
				setKeyFocus((GWidget) v.elementAt((i - 1 + n) % n));
			}
			break;
		case Utilities.KEY_DOWN:
		case Utilities.KEY_RIGHT:
			if (n > 0) {
				setKeyFocus((GWidget) v.elementAt((i + 1) % n));
			}
			break;
		case Utilities.KEY_FIRE:
		case Utilities.KEY_SOFT_LEFT:
			fire();
			break;
		case Utilities.KEY_SOFT_RIGHT:
			doClose();
			break;
		}
	}

	/** Closed by the user: the player, pet and mercenary screens and their dialog by their own action 1. */
	void doClose() {
		// Player, pet and mercenary screens (but not the raiders view) get layer action 1 and
		// close themselves. Other screens go through processLayerClose, or are simply removed when
		// they have no listener.
		if (listener instanceof PlayerInfoUIAction && type != UI_RAIDERS) {
			notifyLayerAction(1);
		} else if (listener != null) {
			listener.processLayerClose(this);
		} else {
			close();
		}
	}

	/** The focused widget is fired: tabs switch, reserved events act, the rest goes to the listener. */
	void fire() {
		GWidget w = focus;
		actionGWidget = w;
		if (w == null) {
			return;
		}
		// A fired tab is selected first. When the screen rebuilds itself for the tab, the event
		// goes no further.
		if (w.getParent() instanceof GWindow && ((GWindow) w.getParent()).isTab) {
			((GWindow) w.getParent()).select(w);
			if (doTabChange(w.getEventType())) {
				return;
			}
		}
		switch (w.getEventType()) {
		case EVENT_CLOSE:
			doClose();
			return;
		case EVENT_PAGE_PREV:
		case EVENT_PAGE_NEXT:
			uiObject.turnPage(w.getEventType() == EVENT_PAGE_PREV ? -1 : 1);
			return;
		case EVENT_SEE_PET:
			Player p = (Player) frame.getObj();
			ListPlayer.doSeePlayerPet(p, p.bag.getItem(GameWorld.PET_ITEM_SLOT), this);
			return;
		}
		// Menus pass the entry's event as the action. Other screens pass 0, and the listener reads
		// the widget from getActionGWidget.
		notifyLayerAction(isMenu ? w.getEventType() : 0);
	}

	/** The player, pet and mercenary screens rebuild themselves for the fired tab. */
	boolean doTabChange(int tab) {
		switch (type) {
		case UI_PLAYER_INFO:
			PlayerInfoUIAction.updateDataToPlayerInfoUI(this, frame.getObj(), tab, true);
			return true;
		case UI_PET:
		case UI_MERCENARY:
			PlayerInfoUIAction.updateDataToPetMerInfoUI(this, frame.getObj(), tab, true);
			// Tab 60 is the details tab with the model, and it also needs its owner to refresh.
			if (tab == 60) {
				notifyLayerAction(ACTION_REFRESH);
			}
			return true;
		case UI_EQUIP:
			updateDataToMyPlayerBag(this, (Player) obj);
			return true;
		case UI_RELATION:
			uiObject.doResetPageData();
			return true;
		case UI_CHAT:
			updateDataToChatMsgUI(this, null, tab);
			return true;
		}
		return false;
	}

	void draw(Graphics g, boolean isTop) {
		layout();
		checkFocus();
		// Only the top UI shows a focus mark. The mark is cleared after drawing so nothing drawn
		// later shows it.
		GWidget.curFocus = isTop ? focus : null;
		int x = frame.getXX(), y = frame.getYY();
		g.setColor(0x140E08);
		g.fillRect(x, y, frame.getW(), frame.getH());
		g.setColor(0xC09040);
		g.drawRect(x, y, frame.getW() - 1, frame.getH() - 1);
		frame.draw(g, x, y);
		GWidget.curFocus = null;
	}

	// ---------------------------------------------------------------- listener of its own screens

	/**
	 * The screens that listen to themselves: the safe-lock questions, the vitality panel, the chat
	 * window and its target list, and dialogs, which answer yes for event 2 and no for anything
	 * else, then close.
	 */
	public void processLayerAction(UIHandler ui, int action) {
		GWidget w = ui.actionGWidget;
		// This is checked before the action filter. The target menu passes the index of the picked
		// entry as its action, so any entry but the first would otherwise be dropped. The menu is
		// closed before the chat window is updated.
		if (ui.type == UI_CHAT_TARGET && w != null) {
			ui.close();
			doChatTargetSelect(ui.parent, ((GLabel) w).getText());
			return;
		}
		// Only a fired widget (action 0) reaches these screens. Refresh and other layer actions
		// are ignored.
		if (action != 0 || w == null) {
			return;
		}
		if (ui.type == UI_SAFELOCK_QUESTION) {
			doSafeLockQuestionAction(ui, w);
		} else if (ui.type == UI_CHAT) {
			doChatAction(ui, w);
		} else if (ui.type == UI_VITALITY) {
			if (w.getEventType() == EVENT_REWARD) {
				ui.uiObject.intValue1 = w.getParentWindow().getFocusIndex();
				Vitality.doSeeReward((Vitality) w.getObj(), ui);
			} else if (w.getEventType() == EVENT_LIST) {
				Vitality.doSeeCon((Vitality) w.getObj(), ui);
			} else if (w.getEventType() == EVENT_INFO) {
				Vitality.doSeeInfoMenu(ui);
			}
		} else {
			// Only event 2 means yes. Event 3, the soft key and any other event all mean no.
			ui.result = w.getEventType() == 2 ? SURE_YES : SURE_NO;
			ui.close();
		}
	}

	/** 1 picks the slot's question (choice menu 61), 2 types its answer, 3 sends them all. */
	static void doSafeLockQuestionAction(UIHandler ui, GWidget w) {
		SafeLock slot = (SafeLock) w.getObj();
		switch (w.getEventType()) {
		case 1:
			ui.uiObject.object = slot;
			SafeLock.doCreateQQSafeLockQuestionMenu(slot, ui);
			break;
		case 2:
			// Cancelling the input form (null) keeps the old answer.
			Message msg = GameForm.waitForGameForm(GameForm.createInputForm(61, "安全锁问题", "答案：",
					slot.stranswer, 20, TextField.ANY));
			if (msg != null) {
				slot.stranswer = msg.getString();
				updateDataToQQSafeLockQuestionUI(ui);
			}
			break;
		case 3:
			// Sub type 0 sends the answers, and any other sub type resets the questions and
			// answers.
			if (ui.subType == 0) {
				SafeLock.doQQSafeLockQuestionAnswer((SafeLock) ui.obj, ui);
			} else {
				SafeLock.doQQSafeLockResetQuestionAnswer((SafeLock) ui.obj, ui);
			}
			break;
		}
	}

	public void processLayerClose(UIHandler ui) {
		ui.result = SURE_NO;
		ui.close();
	}

	// ---------------------------------------------------------------- stack

	public static boolean doKeyPressed(int key) {
		UIHandler top = getTopUI();
		if (top == null) {
			// With no open UI the key is left to the caller.
			return false;
		}
		top.keyPressed(key);
		return true;
	}

	public static void drawAll(Graphics g) {
		int n = uiList.size();
		// UIs are drawn bottom to top, and only the last one drawn (the top one) gets the focus
		// mark.
		for (int i = 0; i < n; i++) {
			((UIHandler) uiList.elementAt(i)).draw(g, i == n - 1);
		}
		// The soft-key bar is drawn after all windows, so it stays on top of them.
		if (n > 0) {
			int sh = GameCanvas.SCREEN_HEIGHT;
			g.setColor(0x000000);
			g.fillRect(0, sh - SOFT_BAR_H, GameCanvas.SCREEN_WIDTH, SOFT_BAR_H);
			g.setColor(0xFFFFFF);
			g.setFont(Utilities.FONT);
			g.drawString("确定", 4, sh - 2, Graphics.BOTTOM | Graphics.LEFT);
			g.drawString("返回", GameCanvas.SCREEN_WIDTH - 4, sh - 2, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	static UIHandler getTopUI() {
		return uiList.size() > 0 ? (UIHandler) uiList.lastElement() : null;
	}

	public static boolean hasUI() {
		return uiList.size() > 0;
	}

	public static UIHandler getUIByType(int type) {
		for (int i = uiList.size() - 1; i >= 0; i--) {
			UIHandler ui = (UIHandler) uiList.elementAt(i);
			if (ui.type == type) {
				return ui;
			}
		}
		return null;
	}

	public static UIHandler getUIByType(int type, int subType) {
		for (int i = uiList.size() - 1; i >= 0; i--) {
			UIHandler ui = (UIHandler) uiList.elementAt(i);
			if (ui.type == type && ui.subType == subType) {
				return ui;
			}
		}
		return null;
	}

	public static void closeAllUI() {
		uiList.removeAllElements();
	}

	public static void closeTopUI() {
		UIHandler top = getTopUI();
		if (top != null) {
			top.close();
		}
	}

	// ---------------------------------------------------------------- building

	/**
	 * Opens a UI of the given type on top of the stack; a null listener means UIAction's. The
	 * title (if any) heads the window, spec is built into it (see build).
	 */
	public static UIHandler createUI(int type, int subType, String title, String spec, UIListener listener,
			UIHandler parent) {
		// A null listener means UIAction's shared instance.
		UIHandler ui = new UIHandler(type, listener == null ? UIAction.getUIActionInstance() : listener, parent);
		ui.subType = (short) subType;
		// obj defaults to the UI's own UIObject. Most factories replace it with their data.
		ui.obj = ui.uiObject;
		if (title != null) {
			GLabel l = new GLabel(title, -1, false);
			l.setSize(GWidget.FILL, 0);
			l.setLabelColor(0xFFCC00);
			ui.frame.add(l);
		}
		ui.build(spec);
		// Every UI starts full screen. Dialogs and menus switch to a box afterwards and lay
		// themselves out again.
		ui.setFullScreen(true);
		// Appended last, so the new UI becomes the top one and takes the keys.
		uiList.addElement(ui);
		ui.layout();
		return ui;
	}

	/** Full screen, or a dialog that fits its content and is centred. */
	void setFullScreen(boolean full) {
		int sh = GameCanvas.SCREEN_HEIGHT - SOFT_BAR_H;
		isFull = full;
		if (full) {
			frame.setPos(0, 0);
			frame.setSize(GameCanvas.SCREEN_WIDTH, sh);
		} else {
			// A box is five sixths of the screen width, and its height 0 lets it fit its content.
			// On a 240-pixel-wide screen the box is 200 wide, and its height is capped 20 pixels
			// short of the area above the soft bar.
			frame.setSize(GameCanvas.SCREEN_WIDTH * 5 / 6, 0);
			frame.maxH = sh - 20;
		}
	}

	/**
	 * Builds widgets from a spec into the frame. Specs are separated by '|' or new lines; each is
	 * [dots][*|#lib]Kind[event][@w,h][!][=text]. Dots give the depth (a spec goes into the last
	 * container one level up); '*' marks a template kept out of the frame, '#n' library widget n.
	 * Kinds: L label, B button, T text area, I icon, G sprite icon, R bar, C container, P framed
	 * row, W window, A tab window. '!' makes the widget focusable. Widgets with an event type are
	 * registered for getGWidgetByEventType.
	 */
	public void build(String spec) {
		if (spec == null) {
			return;
		}
		// A spec at depth d is added to stack[d], so the container one level up must appear
		// earlier. With eight slots, containers can sit at depths 0 to 6 and plain widgets at
		// depths up to 7.
		GContainer[] stack = new GContainer[8];
		stack[0] = frame;
		int start = 0;
		while (start < spec.length()) {
			int end = start;
			while (end < spec.length() && spec.charAt(end) != '|' && spec.charAt(end) != '\n') {
				end++;
			}
			String s = spec.substring(start, end).trim();
			start = end + 1;
			if (s.length() == 0) {
				continue;
			}
			int p = 0, depth = 0;
			while (s.charAt(p) == '.') {
				depth++;
				p++;
			}
			boolean isTemplate = s.charAt(p) == '*';
			int lib = -1;
			if (isTemplate) {
				p++;
			} else if (s.charAt(p) == '#') {
				int q = ++p;
				while (Character.isDigit(s.charAt(p))) {
					p++;
				}
				lib = Integer.parseInt(s.substring(q, p));
			}
			char kind = s.charAt(p++);
			String text = null;
			// Everything after the first '=' is the text, so the text may hold '@', ',' or '!'. It
			// can never hold '|' or a new line, because those split the specs.
			int eq = s.indexOf('=', p);
			if (eq >= 0) {
				text = s.substring(eq + 1);
				s = s.substring(0, eq);
			}
			// The '!' is looked for only after the text is cut off, so a text ending in '!' does
			// not make the widget focusable.
			boolean focusable = s.endsWith("!");
			if (focusable) {
				s = s.substring(0, s.length() - 1);
			}
			int at = s.indexOf('@', p);
			int event = -1;
			// The event is the digits between the kind and '@'. With none the event is -1, and
			// negative events are never registered. For example, ".P24!" is a framed row at depth
			// 1 with event 24 that can take the focus.
			String ev = s.substring(p, at < 0 ? s.length() : at);
			if (ev.length() > 0) {
				event = Integer.parseInt(ev);
			}
			GWidget w = newWidget(kind, text);
			w.setEventType(event);
			if (focusable || kind == 'B') {
				w.setEnableFocus(true);
			}
			if (at >= 0) {
				int comma = s.indexOf(',', at);
				w.setSize(Integer.parseInt(s.substring(at + 1, comma)), Integer.parseInt(s.substring(comma + 1)));
			}
			// Library widgets go only into libs and are neither registered nor added. '*'
			// templates are registered but are not added to the frame.
			if (lib >= 0) {
				libs.put(new Integer(lib), w);
			} else {
				addEventGWidget(w);
				if (!isTemplate) {
					stack[depth].add(w);
				}
			}
			// Every container, including a template or library one, becomes the parent for the
			// specs one level deeper that follow it.
			if (w instanceof GContainer) {
				stack[depth + 1] = (GContainer) w;
			}
		}
	}

	static GWidget newWidget(char kind, String text) {
		switch (kind) {
		case 'T':
			GTextArea t = new GTextArea();
			t.setText(text);
			return t;
		case 'I':
			return new GIcon();
		case 'G':
			return new GGameIcon();
		case 'R':
			return new GGameBar();
		case 'C':
			return new GContainer();
		case 'P':
			return new GLinePanel();
		case 'W':
		case 'A':
			GWindow w = new GWindow();
			w.isTab = kind == 'A';
			return w;
		}
		// 'L', 'B' and any unknown kind become a plain label. Buttons differ only in always being
		// focusable.
		return new GLabel(text, -1, false);
	}

	/** A focusable row for a list: its text, the object it stands for and its event. */
	static GLabel newEntry(String text, int event, Object o) {
		GLabel l = new GLabel(text, event, true);
		l.setSize(GWidget.FILL, 0);
		l.setObj(o);
		return l;
	}

	/** Shown text of a list object. */
	static String getObjText(Object o) {
		if (o == null) {
			return "";
		}
		if (o instanceof Object[]) {
			Object[] a = (Object[]) o;
			String s = getObjText(a[0]);
			return a.length > 1 && a[1] instanceof Integer && ((Integer) a[1]).intValue() > 0 ? s + "(" + a[1] + ")" : s;
		}
		if (o instanceof PayInfo) {
			return ((PayInfo) o).getTitle();
		}
		if (o instanceof Model) {
			// 未开启的怪物图鉴只有编号
			String name = ((Model) o).getName();
			return name == null ? "？？？" : name;
		}
		if (o instanceof Item) {
			Item item = (Item) o;
			return item.quantity > 1 ? item.name + " x" + item.quantity : item.name;
		}
		if (o instanceof Mission) {
			return ((Mission) o).name;
		}
		if (o instanceof Skill) {
			return ((Skill) o).name;
		}
		if (o instanceof Photo) {
			return Photo.getListInfo((Photo) o);
		}
		if (o instanceof ActivityData) {
			return ((ActivityData) o).title;
		}
		if (o instanceof ChatMsg) {
			ChatMsg c = (ChatMsg) o;
			return c.getName() == null ? c.getText() : c.getName() + "：" + c.getText();
		}
		return o.toString();
	}

	/** Refills a list window with one entry per object. */
	static void fillList(GWindow win, Vector list, int event) {
		if (win != null) {
			win.clear();
			for (int i = 0; list != null && i < list.size(); i++) {
				Object o = list.elementAt(i);
				win.add(newEntry(getObjText(o), event, o));
			}
			win.setFirstFocus();
		}
	}

	/** Sets the text of a registered label or text area. */
	void setText(int event, String text) {
		GWidget w = getGWidgetByEventType(event);
		if (w instanceof GLabel) {
			((GLabel) w).setText(text);
		}
	}

	/** Shows the paged list of the UI (or its temporary list) in its list window. */
	public static void updatePageList(UIHandler ui) {
		if (ui != null) {
			UIObject o = ui.uiObject;
			GWindow list = ui.getGWindowByEventType(EVENT_LIST);
			// A fetched page list takes precedence over the temporary list given by the factory.
			fillList(list, o.pageList != null ? o.pageList : o.tempObjList, EVENT_LIST);
			// On relation and comment screens each row's text is replaced by its player's
			// description. These rows must hold ListPlayer or Model objects.
			for (int i = 0; (ui.type == UI_RELATION || ui.type == UI_PHOTO_COMMENT) && i < list.getChildNum(); i++) {
				GLabel row = (GLabel) list.getJavaChild(i);
				Model m = (Model) row.getObj();
				row.setText(ui.type == UI_RELATION ? ((ListPlayer) m).getListDesc(true)
						: m.getName() + "：" + m.getInfo());
			}
			if (o.pageSize > 0) {
				// The page count is rounded up: 25 entries at 10 per page on page 0 show "1/3".
				// With no entries the label is empty.
				ui.setText(EVENT_ITEM_NAME, o.pageTotal > 0 ? (o.pageNum + 1) + "/" + ((o.pageTotal + o.pageSize - 1) / o.pageSize) : "");
			}
			ui.show();
		}
	}

	/** Opens a list screen: title, text, the list of objects and the buttons given. */
	static UIHandler createListUI(int type, int subType, String title, String text, Vector list, String buttons,
			UIHandler parent) {
		// The widget order is text 9001, list 9000, page label 9003, the given buttons, then
		// close.
		UIHandler ui = createUI(type, subType, title, "T9001|W9000|L9003|" + (buttons == null ? "" : buttons + "|")
				+ CLOSE_BUTTON, null, parent);
		ui.setText(EVENT_TEXT, text);
		// The text area is hidden when there is no text.
		ui.getGWidgetByEventType(EVENT_TEXT).setShow(text != null);
		ui.uiObject.tempObjList = list;
		updatePageList(ui);
		return ui;
	}

	/** Reads a layout resource /ui/id.ui into a UI that is not opened (its widgets are taken over). */
	public static UIHandler createUIFromXML(int id) {
		InputStream in = Utilities.getResourceAsStream(Utilities.PATH_UI + id + Utilities.NAME_SUFFIX_UI);
		if (in == null) {
			return null;
		}
		try {
			byte[] buf = new byte[512];
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			int n;
			// The stream is read to its end in 512-byte chunks and decoded as UTF-8. Any exception
			// gives null, and the stream is closed in every case.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			// This UI is never put on the stack. Callers only take over its widgets.
			UIHandler ui = new UIHandler(id, null, null);
			ui.build(new String(out.toByteArray(), "UTF-8"));
			return ui;
		} catch (Exception e) {
			return null;
		} finally {
			Tool.safeCloseInputStream(in);
		}
	}

	// ---------------------------------------------------------------- dialogs and menus

	/** A dialog with the text and a yes (event 2) and a no (event 3) button. */
	public static UIHandler createTwiceSureUI(String title, String text, int mode) {
		// Mode 3 asks with 是/否. Every other mode uses 确定 and text 4.
		return createTwiceSureUI(title, text, mode == 3 ? "是" : "确定", mode == 3 ? "否" : GameText.getText(4), mode,
				null);
	}

	static UIHandler createTwiceSureUI(String title, String text, String yes, String no, int mode,
			UIListener listener) {
		// A null no-text leaves a single button.
		UIHandler ui = createUI(UI_TWICE_SURE, mode, title, "T9001|B2=" + yes + (no == null ? "" : "|B3=" + no),
				listener, null);
		ui.setText(EVENT_TEXT, text);
		ui.setFullScreen(false);
		ui.layout();
		return ui;
	}

	/**
	 * Asks yes or no and waits (painting and handing keys on) until answered: SURE_YES (10) or
	 * SURE_NO (20).
	 */
	public static int waitForTwiceSureUI(String title, String text, int mode) {
		return waitForTwiceSureUI(title, text, mode == 3 ? "是" : "确定", mode == 3 ? "否" : GameText.getText(4), mode);
	}

	public static int waitForTwiceSureUI(String title, String text, String yes, String no, int mode) {
		UIHandler ui = createTwiceSureUI(title, text, yes, no, mode, null);
		// The dialog listens to itself so that processLayerAction stores its answer in result.
		ui.listener = ui;
		// The loop ends when the dialog is answered, or when the dialog leaves the stack some
		// other way (for example closeAllUI). In the second case result stays 0 and counts as no.
		// While waiting, the socket heartbeat and sync keep running every 50 ms.
		while (ui.result == 0 && uiList.contains(ui)) {
			GameCanvas.instance.doRepaint();
			MsgHandler.doSocketHeart();
			MsgHandler.doSoftSync();
			Tool.sleep(50);
		}
		// Closing again is harmless: removing a UI no longer in the Vector changes nothing.
		ui.close();
		return ui.result == SURE_YES ? SURE_YES : SURE_NO;
	}

	/** An information box that waits until it is closed. */
	public static int waitForTwiceSureUI(String title, String text) {
		return waitForTwiceSureUI(title, text, "确定", null, 0);
	}

	public static void alertMessage(String text) {
		alertMessage(GameText.getText(15), text);
	}

	public static void alertMessage(String title, String text) {
		alertMessage(title, text, 6, true);
	}

	/**
	 * A message box closed by its button; kind is kept as the sub type (6 prompt, 20 description).
	 * isCenter false shows it full screen instead of as a centred box.
	 */
	public static void alertMessage(String title, String text, int kind, boolean isCenter) {
		UIHandler ui = createTwiceSureUI(title, text, "确定", null, kind, null);
		// The type is changed only after creation, so the sub type still holds kind.
		ui.type = UI_ALERT;
		ui.listener = ui;
		ui.setFullScreen(!isCenter);
		ui.layout();
	}

	public static void errorMessage(String text) {
		alertMessage("错误", PowerString.makeColorString(text, 0xFF4040));
	}

	/**
	 * A vertical menu of the items; firing one passes its event (the Integer of events at its
	 * index, else the index) to the listener. width -1 fits the texts.
	 */
	public static UIHandler createChoiceMenu(String[] items, Vector events, int width, UIListener listener,
			short type, UIHandler parent) {
		return createChoiceMenu(items, events, width, listener, type, parent, 0);
	}

	public static UIHandler createChoiceMenu(String[] items, Vector events, int width, UIListener listener,
			short type, UIHandler parent, int maxWinHeight) {
		UIHandler ui = createMenu(type, null, null, items, events, listener, parent);
		ui.obj = events;
		// A width of -1 or 0 fits the widest text plus 20 pixels.
		ui.frame.setSize(width > 0 ? width : Utilities.getMenuWidth(items, Utilities.FONT) + 20, 0);
		if (maxWinHeight > 0) {
			ui.frame.maxH = maxWinHeight;
		}
		ui.layout();
		return ui;
	}

	/** A menu about a target (player or NPC), headed by its name and the info text. */
	public static UIHandler createTitleChoiceMenu(String[] items, Vector events, UIHandler parent, Model target,
			String info) {
		UIHandler ui = createMenu(UIAction.PLAYER_MENU_TYPE_1001, target == null ? null : target.getName(), info, items, events,
				null, parent);
		ui.obj = target;
		ui.uiObject.setModel(target);
		return ui;
	}

	/**
	 * A text with a menu under it. Entry i stands for element i of data when data is a Vector (its
	 * event is that Integer, else i; entries past the data give -1), else for index i; the data is
	 * the UI's object, the entry's object is reachable through getActionGWidget().getObj().
	 */
	public static UIHandler createAreaMessageWin(String text, String[] menu, Object data, UIListener listener,
			byte type, UIHandler parent) {
		UIHandler ui = createMenu(type, null, text, menu, data instanceof Vector ? (Vector) data : null, listener,
				parent);
		ui.obj = data;
		return ui;
	}

	static UIHandler createMenu(int type, String title, String text, String[] items, Vector events,
			UIListener listener, UIHandler parent) {
		UIHandler ui = createUI(type, 0, title, text == null ? null : "T9001", listener, parent);
		ui.setText(EVENT_TEXT, text);
		ui.isMenu = true;
		for (int i = 0; items != null && i < items.length; i++) {
			Object o = events != null && i < events.size() ? events.elementAt(i) : null;
			// Rule for entry events: an Integer element gives its value. When events is given but
			// the element is missing or null, the event is -1. Otherwise the event is the index.
			// With events {7, "x"} and three items this gives 7, 1 and -1.
			int event = o instanceof Integer ? ((Integer) o).intValue() : (events != null && o == null ? -1 : i);
			ui.frame.add(newEntry(items[i], event, o));
		}
		ui.setFullScreen(false);
		ui.layout();
		return ui;
	}

	// ---------------------------------------------------------------- player, pet, mercenary

	/** Player info of type 3 (tabs 29 base, 30 attributes, 31 skills, 32 society, 34 album). */
	public static UIHandler createWorldPlayerInfoUI(Player player, int tab) {
		UIHandler ui = createUI(UI_PLAYER_INFO, 0, null, "B3104=说明|" + CLOSE_BUTTON
				+ "|W3|.G7|.L52|.L91|.L92|.L15|.L14|.L16|.L17|.L50|.L51|.L9|.R8|.L11|.R10|.L13|.R12"
				+ "|W5|.L=剩余点数|.L6|.B44=确认加点"
				+ "|W4|" + statRows() + "|P54|.L1"
				+ "|A2|.B29=基本|.B30=属性|.B31=技能|.B32=社会|.B34=相册", new PlayerInfoUIAction(player), null);
		Item pet = player.bag == null ? null : player.bag.getItem(GameWorld.PET_ITEM_SLOT);
		// Only another player carrying a pet item gets the see-pet button, which is appended after
		// the whole layout.
		if (player != GameWorld.myPlayer && pet != null && pet.isPetType()) {
			ui.build("B" + EVENT_SEE_PET + "=查看宠物");
		}
		PlayerInfoUIAction.updateDataToPlayerInfoUI(ui, player, tab, true);
		return ui;
	}

	/** The five stat rows 24-28: name 43, base 41, "-" 19, value 42, "+" 18. */
	static String statRows() {
		StringBuffer sb = new StringBuffer();
		for (int i = 24; i <= 28; i++) {
			// Each row is a focusable framed row with five children one level deeper. The loop
			// gives the rows 24 to 28.
			sb.append(".P" + i + "!|..L43|..L41|..B19=-|..L42|..B18=+|");
		}
		return sb.toString();
	}

	/** The view of another player (type 127): tabs 12702 equipment and stats, 12703 attributes, 12704 skills, 12705 society. */
	public static UIHandler createRaidersPlayerInfoUI(Player player) {
		UIHandler ui = createUI(UI_RAIDERS, 0, null, "B3104=说明", new PlayerInfoUIAction(player), null);
		ui.addEventGWidget(createUIFromXML(UI_RAIDERS));
		PlayerInfoUIAction.updateDataToRadiersPlayerInfoUI(ui, player, -1, true);
		return ui;
	}

	public static UIHandler createPetInfoUI(MyPet pet, UIHandler parent) {
		return createPetInfoUI(pet, parent, (byte) 0);
	}

	/** Pet info of type 52; mode is the sub type (2 chat link, 3 sold actor, 4 composite ...). */
	public static UIHandler createPetInfoUI(MyPet pet, UIHandler parent, byte mode) {
		UIHandler ui = createPetMerInfoUI(pet, UI_PET, mode, parent);
		PlayerInfoUIAction.updatePetOpeMenuNew(ui, pet);
		return ui;
	}

	/**
	 * The pet (52) or mercenary (62) screen: tabs 30 attributes, 31 skills, 60 the model with its
	 * button window 59 (filled from the button template 1 or 4).
	 */
	public static UIHandler createPetMerInfoUI(Player p, int type, int subType, UIHandler parent) {
		// #1 and #4 are button templates kept in libs, not shown.
		UIHandler ui = createUI(type, subType, null, CLOSE_BUTTON + "|#1B=按钮|#4B=按钮"
				+ "|W55|.G7!|.L52|.L15|.L62|.L64|.L66|.L82|.L83|.L84|.L11130=道具|.L9|.R8|.L11|.R10|.L13|.R12"
				+ "|.R6|.R80|.R81|.L24|.L25|.L26|.L27|.L28"
				+ "|W58|.T71|.L70|.L65|.R74|.W|..G73!|W59|P54|A2|.B30=属性|.B31=技能|.B60=详情",
				new PlayerInfoUIAction(p), parent);
		ui.obj = p;
		PlayerInfoUIAction.updateDataToPetMerInfoUI(ui, p, -1, true);
		if (p instanceof Mercenary) {
			PlayerInfoUIAction.updateMerOpeMenu(ui, (Mercenary) p);
		}
		return ui;
	}

	/** The player's mercenaries (fighting, then resting) and the pets in the bag; mode is the sub type (4 = sold actor). */
	public static UIHandler createMercenaryListUI(Player player, byte mode) {
		Vector list = new Vector();
		Model[] mers = player.getMerList();
		for (int i = 0; mers != null && i < mers.length; i++) {
			if (mers[i] != null) {
				list.addElement(mers[i]);
			}
		}
		for (int i = 0; i < player.restMerList.size(); i++) {
			list.addElement(player.restMerList.elementAt(i));
		}
		// The fighting pet slot comes first, then the pets in the bag slots from BAG_START up to,
		// but not including, STORE_START.
		addBagItems(list, player.bag, GameWorld.PET_ITEM_SLOT, GameWorld.PET_ITEM_SLOT + 1, true);
		addBagItems(list, player.bag, PlayerBag.BAG_START, PlayerBag.STORE_START, true);
		UIHandler ui = createListUI(UI_MERCENARY_LIST, mode, "宠物与佣兵", null, list, null, null);
		ui.obj = player;
		return ui;
	}

	/** Appends the items of the bag slots from..to-1 (only pets when onlyPets). */
	static void addBagItems(Vector list, PlayerBag bag, int from, int to, boolean onlyPets) {
		for (int i = from; bag != null && i < to; i++) {
			Item item = bag.getItem(i);
			if (item != null && (!onlyPets || item.isPetType())) {
				list.addElement(item);
			}
		}
	}

	// ---------------------------------------------------------------- equipment, bag, storage

	/**
	 * Equipment and bag (type 2): window 30 holds the equipment slots 0-29, tab window 32 the two
	 * bag pages and window 34 the 30 slots of the page (child i = slot 30 + page * 30 + i).
	 */
	public static UIHandler createWorldEquipUI(Player player, int tab) {
		StringBuffer sb = new StringBuffer("L9002|L9003|W30");
		for (int i = 0; i < PlayerBag.EQUIP_SIZE; i++) {
			// There is one button per equipment slot, whose event is the slot index, 60 pixels
			// wide.
			sb.append("|.B" + i + "@60,0");
		}
		sb.append("|A32|.B=背包一|.B=背包二|W34|" + CLOSE_BUTTON);
		UIHandler ui = createUI(UI_EQUIP, tab, "装备", sb.toString(), null, null);
		ui.obj = player;
		GWindow bag = ui.getGWindowByEventType(34);
		for (int i = 0; i < 30; i++) {
			// These events are rewritten by fillSlots to the slots of the page shown.
			GLabel l = newEntry("", PlayerBag.BAG_START + i, null);
			l.setSize(60, 0);
			bag.add(l);
		}
		((GWindow) ui.getGWidgetByEventType(32)).select(((GWindow) ui.getGWidgetByEventType(32)).getJavaChild(0));
		updateDataToPlayerEquipUI(ui, player, true);
		return ui;
	}

	/** Fills the equipment slots, the bag page and the money of the equipment screen. */
	public static void updateDataToPlayerEquipUI(UIHandler ui, Player player, boolean isInit) {
		if (ui == null || player == null) {
			return;
		}
		updateBagEquipItemToGIcon(ui, player.bag);
		if (isInit) {
			ui.getGWindowByEventType(30).setFirstFocus();
		}
		updateDataToMyPlayerBag(ui, player);
		updateDataToPlayerMoney(ui, player, isInit);
	}

	/** Puts the equipped items of the bag into the slots of window 30. */
	public static void updateBagEquipItemToGIcon(UIHandler ui, PlayerBag bag) {
		fillSlots(ui == null ? null : ui.getGWindowByEventType(30), bag, 0, false);
		if (ui != null) {
			// the raiders view shows the fired slot's item in a tooltip laid over the window
			if (ui.type == UI_RAIDERS && ui.frame.getJavaTopDraw(0) == null) {
				ui.frame.addTopDraw(new MessageFrame(MessageFrame.MODE_TIP));
			}
			ui.show();
		}
	}

	/** Puts the items of the chosen bag page into window 34. */
	public static void updateDataToMyPlayerBag(UIHandler ui, Player player) {
		if (ui != null && player != null) {
			GWindow tabs = ui.getGWindowByEventType(32);
			// The page is the picked tab, or 0 when none is picked. Page 1 shows the slots from
			// BAG_START + 30 to BAG_START + 59.
			int page = tabs == null || tabs.focusIndex < 0 ? 0 : tabs.focusIndex;
			fillSlots(ui.getGWindowByEventType(34), player.bag, PlayerBag.BAG_START + page * 30, true);
			ui.show();
		}
	}

	/** Puts the items of slots from.. into the widgets of a window (with isSlotEvent, event = slot). */
	static void fillSlots(GWindow win, PlayerBag bag, int from, boolean isSlotEvent) {
		for (int i = 0; win != null && i < win.getChildNum(); i++) {
			GLabel l = (GLabel) win.getJavaChild(i);
			Item item = bag == null ? null : bag.getItem(from + i);
			// Time items are checked before the text is built, so an expired one is shown with
			// (已过期).
			if (item != null && item.isTimeItem()) {
				item.checkTimeItem();
			}
			l.setObj(item);
			l.setText(item == null ? "" : getObjText(item) + (item.isTimeItemTimeOut() ? "(已过期)" : ""));
			if (isSlotEvent) {
				l.setEventType(from + i);
			}
		}
	}

	public static void updateDataToPlayerMoney(UIHandler ui, Player player, boolean isInit) {
		if (ui != null && player != null) {
			ui.setText(EVENT_MONEY, Model.getMoneyText(Model.MONEY1) + player.get(Model.MONEY1) + " " + Model.getMoneyText(Model.MONEY2)
					+ player.get(Model.MONEY2) + " " + Model.getMoneyText(Model.MONEY3) + player.get(Model.MONEY3));
		}
	}

	/** Shows the name of the item of a slot widget. */
	public static void updateItemNameToBagUI(UIHandler ui, GWidget slot) {
		if (ui != null && slot != null) {
			ui.setText(EVENT_ITEM_NAME, getObjText(slot.getObj()));
		}
	}

	/** The raiders view: window 30 shows the equipment, or the bag with flag 8192 (查看卸载). */
	public static void updateDataToSeePlayerEquipItemUI(UIHandler ui) {
		Player p = ui == null ? null : (Player) ui.getFrameContainer().getObj();
		if (p != null) {
			fillSlots(ui.getGWindowByEventType(30), p.bag, ui.isStatusFlag(8192) ? PlayerBag.BAG_START : 0, false);
			ui.show();
		}
	}

	/** Storage of a player: mode 3 the storage, 5 the VIP storage; 38 and 11356 are the own-use parts. */
	public static UIHandler createStorageUI(byte mode, Player player) {
		Vector list = new Vector();
		// Each storage has 60 slots, and the VIP storage follows the normal one. Mode 5 shows
		// slots STORE_START + 60 to STORE_START + 119.
		int from = PlayerBag.STORE_START + (mode == 5 ? 60 : 0);
		addBagItems(list, player.bag, from, from + 60, false);
		UIHandler ui = createListUI(UI_STORAGE, mode, "仓库", player.get(15) + "/60", list,
				"W38|.B902=存入|.B903=取出|B11356=扩充仓库", null);
		ui.obj = player;
		return ui;
	}

	/** Items of the bag a pet can use (mode 5), for the pet item. */
	public static UIHandler createWorldItemListUI(Player player, byte mode, Item item, MyPet pet, UIHandler parent) {
		Vector list = new Vector();
		addBagItems(list, player.bag, PlayerBag.BAG_START, PlayerBag.STORE_START, false);
		UIHandler ui = createListUI(UI_ITEM_LIST, mode, "道具", item == null ? null : getObjText(item), list, null,
				parent);
		ui.obj = pet;
		ui.uiObject.object = item;
		return ui;
	}

	// ---------------------------------------------------------------- shops and lists

	/** Shop list: mode 0 NPC shop, 1 stall, 3 enchant stall of the owner. */
	public static UIHandler createShopItemUI(Vector items, Model owner, int mode) {
		UIHandler ui = createListUI(UI_SHOP, mode, owner == null ? "商店" : owner.getName(), null, items, "L9002"
				+ (mode == 0 ? "|B" + UIAction.SHOP_SELL + "=出售" : ""), null);
		ui.obj = owner;
		ui.uiObject.setModel(owner);
		updateDataToPlayerMoney(ui, GameWorld.myPlayer, true);
		return ui;
	}

	/** Refreshes the purchase screen: its list page, and the money when isMoney. */
	public static void updateDataToGoodsPurchase(UIHandler ui, boolean isMoney) {
		updatePageList(ui);
		if (isMoney) {
			updateDataToPlayerMoney(ui, GameWorld.myPlayer, false);
		}
	}

	/** Own characters on sale; the price range is kept in intValue1/2. */
	public static UIHandler createActorSellListUI(Vector list, int minPrice, int maxPrice) {
		UIHandler ui = createListUI(UI_ACTOR_SELL, 0, "角色出售", "", list, "B11190=出售角色|B11191=取消出售", null);
		ui.getGWindowByEventType(EVENT_LIST).isTab = true; // the buttons act on the row picked, not on the rows passed
		ui.uiObject.intValue1 = minPrice;
		ui.uiObject.intValue2 = maxPrice;
		updateDataToActorSellList(ui);
		return ui;
	}

	/** Relations (60): tabs 240, the paged list of the focused tab, adding a friend by name, id or uid. */
	public static UIHandler createRelationUI() {
		UIHandler ui = createUI(UI_RELATION, 0, null, "A240|.B=" + GameText.getText(126) + "|.B=" + GameText.getText(131)
				+ "|.B=" + GameText.getText(150) + "|.B=密友|.B=导师|W9000|L9003|" + PAGE_BUTTONS + "|B"
				+ UIAction.RELATION_ADD_NAME + "=按昵称加好友|B" + UIAction.RELATION_ADD_ID + "=按ID加好友|B"
				+ UIAction.RELATION_ADD_UID + "=按UID加好友|" + CLOSE_BUTTON, null, null);
		ui.getGWindowByEventType(EVENT_RELATION_TAB).setFirstFocus();
		ui.uiObject.pageType = UIObject.PAGE_RELATION;
		ui.uiObject.getPageData();
		return ui;
	}

	/** The other players on the map (73). */
	public static UIHandler createNearListUI() {
		Vector list = new Vector();
		for (int i = 0; i < GameWorld.modelList.size(); i++) {
			Model m = (Model) GameWorld.modelList.elementAt(i);
			if (m.getType() == Model.TYPE_PLAYER) {
				list.addElement(m);
			}
		}
		return createListUI(UI_NEAR_LIST, 0, "附近玩家", null, list, null, null);
	}

	/** My team (93): the leader, then the members, with the team buttons. */
	public static UIHandler createTeamUI() {
		UIHandler ui = createListUI(UI_TEAM, 0, "队伍", null, null, "B" + UIAction.TEAM_LEAVE + "=离开队伍|B"
				+ UIAction.TEAM_KICK + "=踢出队员|B" + UIAction.TEAM_LEADER + "=移交队长|B" + UIAction.TEAM_DISMISS
				+ "=解散队伍", null);
		updateDataToTeamUI(ui);
		return ui;
	}

	public static void updateDataToTeamUI(UIHandler ui) {
		Vector list = new Vector();
		// Outside a team, or when the leader is not in the world, the list is empty.
		Model leader = GameWorld.myPlayer.isInTeam() ? GameWorld.getModel(GameWorld.myPlayer.getLeaderID()) : null;
		if (leader != null) {
			list.addElement(leader);
			for (int i = 0; leader.getMembers() != null && i < leader.getMembers().size(); i++) {
				list.addElement(leader.getMembers().elementAt(i));
			}
		}
		ui.uiObject.tempObjList = list;
		updatePageList(ui);
	}

	/** The price range and the picked character's info, with its price while on sale (status 16). */
	public static void updateDataToActorSellList(UIHandler ui) {
		// The character is the one focused in the list. With none focused only the price range is
		// shown.
		GWidget row = ui.getGWindowByEventType(EVENT_LIST).focusWidget;
		ListPlayer p = row == null ? null : (ListPlayer) row.getObj();
		ui.setText(EVENT_TEXT, "价格范围(黄金)：" + ui.uiObject.intValue1 + "~" + ui.uiObject.intValue2 + (p == null ? ""
				: "\n" + ListPlayer.getPlayerListInfo(p)
						+ (p.isStatusBit(16) ? "\n出售价格:" + p.sellPrice + Model.getMoneyText(11) : "")));
		ui.show();
	}

	public static void updateDataToMasterListUI(UIHandler ui, boolean isInit) {
		if (ui != null && isInit) {
			ui.uiObject.pageNum = 0;
		}
		updatePageList(ui);
	}

	/** The help or activity list window 8102 of a UI. */
	public static void updateDataToActivityListUI(UIHandler ui, Vector list) {
		if (ui != null) {
			fillList(ui.getGWindowByEventType(8102), list, 8102);
			ui.show();
		}
	}

	/**
	 * The chat window (type 64): the channel tabs (6400, ChatMsg.getChatStr), the lines of the shown
	 * tab (9000, newest first; the tab is the UI object's intValue1) and the private-chat target
	 * (6401, the UI object's model). An open one is reused.
	 */
	public static UIHandler createChatMsgUI() {
		// Any open UI with the channel tab window is reused, the top-most first, instead of
		// opening a second one.
		for (int i = uiList.size() - 1; i >= 0; i--) {
			UIHandler ui = (UIHandler) uiList.elementAt(i);
			if (ui.getGWindowByEventType(EVENT_CHAT_TABS) != null) {
				return ui;
			}
		}
		UIHandler ui = createUI(UI_CHAT, 0, "聊天", "A6400|W9000|B6401|" + CLOSE_BUTTON, null, null);
		ui.listener = ui;
		updateDataToChatMsgUI(ui, null, 10);
		return ui;
	}

	/**
	 * Shows the tab of a channel (channel >= 0; 10 = every channel), or puts a new line on top of
	 * the shown tab (channel -1). Type 64 is also the vitality reward window, which has no tabs. The key
	 * focus stays on the tab or line it was on when they are built again.
	 */
	public static void updateDataToChatMsgUI(UIHandler ui, ChatMsg msg, int channel) {
		GWindow tabs = ui == null ? null : ui.getGWindowByEventType(EVENT_CHAT_TABS);
		if (tabs == null) {
			return;
		}
		GWidget old = ui.focus;
		GWindow list = ui.getGWindowByEventType(EVENT_LIST);
		if (channel >= 0) {
			ui.uiObject.intValue1 = channel;
			list.clear();
			Vector lines = ChatMsg.getChatMsgVector(channel);
			for (int i = 0; i < lines.size(); i++) {
				ChatMsg c = (ChatMsg) lines.elementAt(i);
				if (channel == 10 || c.channel == channel) {
					list.add(new GChatLine(c, EVENT_LIST));
				}
			}
		} else if (msg != null && (ui.uiObject.intValue1 == 10 || msg.channel == ui.uiObject.intValue1)) {
			GChatLine line = new GChatLine(msg, EVENT_LIST);
			// The line is added through the window so its parent is set, then moved to the front
			// so the newest line is first.
			list.add(line);
			list.children.removeElement(line);
			list.children.insertElementAt(line, 0);
			// Past MAX_CHAT lines, the one right after the limit (the oldest) is dropped.
			if (list.getChildNum() > ChatMsg.MAX_CHAT) {
				list.remove(list.getJavaChild(ChatMsg.MAX_CHAT), true);
			}
		}
		Vector names = new Vector();
		Vector events = new Vector();
		ChatMsg.getChatStr(names, events);
		// The tabs are rebuilt on a tab change or when the number of channels changed. Otherwise
		// they are kept as they are.
		if (channel >= 0 || tabs.getChildNum() != names.size()) {
			tabs.clear();
			for (int i = 0; i < names.size(); i++) {
				int tab = ((Integer) events.elementAt(i)).intValue();
				GLabel l = new GLabel((String) names.elementAt(i), tab, true);
				tabs.add(l);
				if (tab == ui.uiObject.intValue1) {
					tabs.select(l);
				}
			}
		}
		Vector stops = new Vector();
		ui.frame.getFocusList(stops);
		// After a rebuild, the new widget with the same event and object takes the focus. When the
		// old widget is still shown, nothing moves.
		for (int i = 0; old != null && !stops.contains(old) && i < stops.size(); i++) {
			GWidget w = (GWidget) stops.elementAt(i);
			if (w.getEventType() == old.getEventType() && w.getObj() == old.getObj()) {
				ui.setKeyFocus(w);
			}
		}
		Model target = ui.uiObject.getModel();
		ui.setText(EVENT_CHAT_TARGET, "私聊对象：" + (target == null ? "无" : getTalkName(target)));
		ui.show();
	}

	/** A chat line opens its sender's player menu; 6401 lists the private-chat targets. */
	static void doChatAction(UIHandler ui, GWidget w) {
		if (w.getEventType() == EVENT_LIST) {
			ChatMsg c = (ChatMsg) w.getObj();
			// Lines without a sender id open no menu.
			if (c.getSenderId() > 0) {
				Model sender = GameWorld.getModel(c.getSenderId());
				if (sender == null) {
					// A sender not in the world gets a bare model built from the line's id, name
					// and remark.
					sender = new Model(c.getSenderId(), c.getName());
					sender.setRemark(c.getRemark());
				}
				ui.uiObject.setChatMsg(c);
				ListPlayer.doShowPlayerMenu(ui, sender, ListPlayer.UI_INTO_TYPE_CHAT);
			}
		} else if (w.getEventType() == EVENT_CHAT_TARGET) {
			Model target = ui.uiObject.getModel();
			// Without a target, the recent targets are offered.
			Vector list = target == null ? ChatMsg.tempTalkMsgList : ChatMsg.chatPrivateList(target);
			if (list != null && list.size() > 0) {
				String[] names = new String[list.size()];
				for (int i = 0; i < names.length; i++) {
					names[i] = getTalkName((Model) list.elementAt(i));
				}
				UIHandler menu = createChoiceMenu(names, list, -1, ui, (short) UI_CHAT_TARGET, ui);
				// The menu opens on the current target's entry.
				menu.frame.setFocus(ChatMsg.chatPrivateSelect(target, list));
			}
		}
	}

	/** The picked entry of the target list becomes the chat window's private-chat target. */
	static void doChatTargetSelect(UIHandler chatUI, String label) {
		Model m = ChatMsg.chatPrivateModel(chatUI.uiObject.getModel(), label);
		if (m != null) {
			chatUI.uiObject.setModel(m);
			updateDataToChatMsgUI(chatUI, null, chatUI.uiObject.intValue1);
		}
	}

	/** Makes the player the private-chat target (kept in the recent targets), opening the chat window. */
	public static void setChatPrivateTarget(Model m) {
		ChatMsg.addTempTalkModel(m);
		UIHandler ui = createChatMsgUI();
		ui.uiObject.setModel(m);
		updateDataToChatMsgUI(ui, null, ui.uiObject.intValue1);
	}

	/** A private-chat target as listed: "remark(name)", or the name. */
	static String getTalkName(Model m) {
		// For remark R and name N this gives "R(N)". An empty remark gives just N.
		return Tool.isNullText(m.getRemark()) ? m.getName() : m.getRemark() + "(" + m.getName() + ")";
	}

	/** Missions of the player (type 37); tab is kept as the UI object's intValue1. */
	public static UIHandler createPlayerMissionListUI(byte mode, int tab) {
		Vector list = new Vector();
		Mission[] ms = GameWorld.myPlayer.missionList;
		for (int i = 0; ms != null && i < ms.length; i++) {
			if (ms[i] != null) {
				list.addElement(ms[i]);
			}
		}
		UIHandler ui = createListUI(UI_MISSION_LIST, mode, "任务", null, list, null, null);
		ui.uiObject.intValue1 = tab;
		return ui;
	}

	/**
	 * A text with a menu (the sprite helper): each menu entry is Object[]{text[, Integer count]}
	 * with its event in events.
	 */
	public static UIHandler createMissionUI(String title, String text, Vector menu, Vector events, UIHandler parent,
			byte type, UIObject uiObj) {
		UIHandler ui = createUI(type, 0, null, null, null, parent);
		if (uiObj != null) {
			// A UIObject passed in is handed over to the new UI, and its ui points back to it.
			ui.uiObject = uiObj;
			uiObj.ui = ui;
			ui.obj = uiObj;
		}
		ui.isMenu = true;
		updateDataToMissionUI(ui, title, text, menu, events);
		return ui;
	}

	public static void updateDataToMissionUI(UIHandler ui, String title, String text, Vector menu, Vector events) {
		// The frame and the event map are both cleared, so the rebuilt text area 9001 is
		// registered again rather than an old one.
		ui.frame.clear();
		ui.events.clear();
		ui.build("L=" + title + "|T9001");
		ui.setText(EVENT_TEXT, text);
		for (int i = 0; menu != null && i < menu.size(); i++) {
			Object o = events == null || i >= events.size() ? null : events.elementAt(i);
			// An entry without an Integer event uses its index.
			ui.frame.add(newEntry(getObjText(menu.elementAt(i)), o instanceof Integer ? ((Integer) o).intValue() : i, o));
		}
		ui.show();
	}

	/** The mails of a kind (16 = customer service) under a title. */
	public static UIHandler createMailListUI(byte mode, int kind, String title, UIHandler parent) {
		UIHandler ui = createListUI(UI_MAIL, mode, title, null, Mail.doMailList(kind), "B11204=写邮件", parent);
		ui.uiObject.intValue1 = kind;
		return ui;
	}

	// ---------------------------------------------------------------- photo

	/** One photo with its actions (顶, 踩, 暗恋, comment, comment list, delete). */
	public static UIHandler createPhotoViewUI(Model owner, Photo photo, UIHandler parent) {
		UIHandler ui = createUI(UI_PHOTO_VIEW, 0, "相片", "T9001|B11031=顶|B11032=踩|B11033=暗恋|B11034=评论"
				+ "|B11035=评论列表" + (owner == GameWorld.myPlayer ? "|B11029=删除" : "") + "|B11308=截屏|"
				+ CLOSE_BUTTON, null, parent);
		Photo.doViewPhoto(photo);
		ui.obj = photo;
		ui.uiObject.setModel(owner);
		ui.uiObject.setPhoto(photo);
		updateDataToPhotoViewUI(ui);
		return ui;
	}

	/** Shows the photo's data and the counts of the album (held by the UI object's photo). */
	public static void updateDataToPhotoViewUI(UIHandler ui) {
		Photo photo = (Photo) ui.obj, n = ui.uiObject.getPhoto();
		// A photo whose data has been loaded shows its full info. Otherwise only its list line is
		// shown.
		String text = photo == null ? "没有相片" : photo.getDataLength() > 0 ? photo.getInfo() : Photo.getListInfo(photo);
		if (n != null) {
			text += "\n顶 " + n.getCountTop() + "  踩 " + n.getCountDown() + "  暗恋 " + n.getCountLove() + "  评论 "
					+ n.getCountComment();
		}
		ui.setText(EVENT_TEXT, text);
		ui.show();
	}

	/** The comments of a player's album, a page at a time. */
	public static UIHandler createPhotoCommentListUI(Model owner, UIHandler parent) {
		UIHandler ui = createListUI(UI_PHOTO_COMMENT, 0, "评论", null, null, PAGE_BUTTONS, parent);
		ui.obj = owner;
		ui.uiObject.setModel(owner);
		ui.uiObject.pageType = UIObject.PAGE_COMMENTS;
		ui.uiObject.getPageData();
		// the first delete asks to confirm
		ui.setStatusFlag(true, 2048);
		return ui;
	}

	/** Albums found by the search (type, text, sex in the UI object), a page at a time; tabs 8407-8409, search 8410. */
	public static UIHandler createAlbumListUI() {
		UIHandler ui = createListUI(UI_ALBUMS, 0, "相册", null, null, "A|.B8407=默认|.B8408=推荐|.B8409=最新|B8410=搜索|"
				+ PAGE_BUTTONS, null);
		ui.uiObject.intValue2 = -1;
		ui.uiObject.pageType = UIObject.PAGE_ALBUMS;
		ui.uiObject.getPageData();
		return ui;
	}

	// ---------------------------------------------------------------- other screens

	/** The recharge list fetched from the server. */
	public static UIHandler createPayInfoListUI() {
		PayInfo info = PayInfo.getOnlyInstance();
		return info == null ? null : createPayInfoListUI2(info);
	}

	/**
	 * The recharge ways of a pay info (a chosen way without its own list asks the server for it,
	 * 17001); picking one goes on with its payment.
	 */
	public static UIHandler createPayInfoListUI2(PayInfo info) {
		// Without its own bill list, the pay info is asked for again. When that gives null, no
		// screen opens.
		if (info.getBillList() == null && PayInfo.getNewOnlyInstance(info, false, info.isNew) == null) {
			return null;
		}
		UIHandler ui = createListUI(UI_PAY, 0, info.getTitle() == null ? "充值" : info.getTitle(), info.getPayListInfo(),
				info.getBillList(), "B" + UIAction.PAY_MO9 + "=MO9快捷支付", null);
		ui.obj = info;
		return ui;
	}

	public static UIHandler createCityInfoUI(City city) {
		UIHandler ui = createUI(UI_CITY, city.isOtherPlayer ? 1 : 0, city.name, "T9001|" + CLOSE_BUTTON, null, null);
		ui.setText(EVENT_TEXT, "城主：" + city.masterName + "\n规模：" + city.scale + "  等级：" + city.level + "\n繁荣："
				+ city.degree + "  军队：" + city.army + "\n" + (city.notice == null ? "" : city.notice));
		ui.obj = city;
		return ui;
	}

	/** Country status (type 79): top window 7442 (7444 = city list), 11143 enters the city. */
	public static UIHandler createCountryStatusUI(Country country, byte mode) {
		UIHandler ui = createUI(UI_COUNTRY, mode, country.name, "T9001|W7442|.B7443=国家信息|.B7444=城市列表"
				+ "|B11143=进入城市|W9000|" + CLOSE_BUTTON, null, null);
		ui.setText(EVENT_TEXT, "国王：" + country.kingName + "  等级：" + country.level + "\n人数：" + country.memberNum
				+ "  繁荣：" + country.prosperity + "\n" + (country.notice == null ? "" : country.notice));
		ui.obj = country;
		ui.uiObject.tempObjList = country.cityList;
		return ui;
	}

	public static UIHandler createOpenVIPUI(OpenVip vip) {
		UIHandler ui = createListUI(UI_OPEN_VIP, 0, "VIP", vip == null ? null : vip.strInfo,
				vip == null ? null : vip.itemVector, "R9004|B11200=开通|B11160=升级", null);
		if (vip != null) {
			((GGameBar) ui.getGWidgetByEventType(9004)).setValue(vip.maxExp, vip.curExp);
		}
		ui.obj = vip;
		return ui;
	}

	public static UIHandler createOnLineRewardUI() {
		return createUI(UI_ONLINE_REWARD, 0, "在线奖励", "T9001=累计在线时间越长，奖励越丰厚。|B11344=领取奖励|" + CLOSE_BUTTON,
				null, null);
	}

	public static UIHandler createPetEvolveUI(PetEvolve evolve) {
		Vector need = new Vector();
		for (int i = 0; evolve.needItems != null && i < evolve.needItems.length; i++) {
			need.addElement(evolve.needItems[i]);
		}
		UIHandler ui = createListUI(UI_PET_EVOLVE, 0, "宠物进化", evolve.petName + " → " + evolve.evolveName + "\n需要等级："
				+ evolve.needLevel + "  " + Model.getMoneyText(Model.MONEY3) + evolve.needMoney3 + "\n"
				+ (evolve.info == null ? "" : evolve.info), need, "B0=进化", null);
		ui.obj = evolve;
		return ui;
	}

	/** The activity (vitality) panel: total, reward boxes (9005), condition rows (9000), info (9006). */
	public static UIHandler createVitalityUI(Vitality v) {
		UIHandler ui = createUI(UI_VITALITY, 0, "活跃度", "T9001|L=奖励|W9005|L=活跃条件|W9000|B9006=说明|"
				+ CLOSE_BUTTON, null, null);
		ui.listener = ui;
		ui.uiObject.setVitality(v);
		updateDataToVitality(ui);
		return ui;
	}

	/** Shows the vitality data held in the UI object again. */
	public static void updateDataToVitality(UIHandler ui) {
		Vitality v = ui == null ? null : ui.uiObject.getVitality();
		if (v == null) {
			return;
		}
		ui.setText(EVENT_TEXT, "活跃度：" + v.allvalue + (v.vipAddValue > 0 ? " (VIP+" + v.vipAddValue + ")" : ""));
		GWindow boxes = ui.getGWindowByEventType(EVENT_REWARD);
		boxes.clear();
		for (int i = 0; v.vItemVitality != null && i < v.vItemVitality.size(); i++) {
			Vitality box = (Vitality) v.vItemVitality.elementAt(i);
			// Boxes are numbered from 1 with their status, for example "奖励1（status）".
			boxes.add(newEntry("奖励" + (i + 1) + "（" + Vitality.getStatusText(box.status) + "）", EVENT_REWARD, box));
		}
		GWindow rows = ui.getGWindowByEventType(EVENT_LIST);
		rows.clear();
		for (int i = 0; v.vConVitality != null && i < v.vConVitality.size(); i++) {
			Vitality c = (Vitality) v.vConVitality.elementAt(i);
			rows.add(newEntry(c.content + " " + c.progress + "/" + c.activeCount + " +" + c.activeValue, EVENT_LIST, c));
		}
		ui.show();
	}

	/** A list (window 8102) of activities or help entries, filled by updateDataToActivityListUI. */
	public static UIHandler createActivityListUI(String title, byte type) {
		UIHandler ui = createUI(type, 0, title, "W8102|" + CLOSE_BUTTON, null, null);
		ui.getGWindowByEventType(8102).isTab = true; // the buttons act on the row picked, not on the rows passed
		return ui;
	}

	/** Asks the world panel to refresh its icon marks (layer action 50). */
	public static void updateWorldIconPoint() {
		updateWorldIconPoint(WorldPanel.gameworldPanelUI);
	}

	public static void updateWorldIconPoint(UIHandler panel) {
		if (panel != null) {
			panel.notifyLayerAction(ACTION_REFRESH);
		}
	}

	/**
	 * The safe-lock question screen: one row per slot with its question button (obj = the slot
	 * SafeLock) and answer button; mode 0 picks the questions, 1 answers fixed ones. 1 confirms.
	 */
	public static UIHandler createQQSafeLockQuestionUI(SafeLock safeLock, short mode) {
		UIHandler ui = createUI(UI_SAFELOCK_QUESTION, mode, "安全锁问题", null, null, null);
		ui.obj = safeLock;
		GWindow win = new GWindow();
		for (int i = 0; i < safeLock.vSafeLock.size(); i++) {
			SafeLock slot = (SafeLock) safeLock.vSafeLock.elementAt(i);
			if (mode == 1) {
				// the slot's question is fixed: the server's question stands in it
				slot.strquestion = ((SafeLock) slot.vSafeLock.elementAt(slot.selectindex)).strquestion;
			}
			// In mode 1 the question entry has event -1. It can still take the focus, but firing
			// it does nothing in doSafeLockQuestionAction.
			win.add(newEntry("", mode == 0 ? 1 : -1, slot));
			win.add(newEntry("", 2, slot));
		}
		ui.frame.add(win);
		ui.build("B3=确定|" + CLOSE_BUTTON);
		updateDataToQQSafeLockQuestionUI(ui);
		// The listener is set only after building, which replaces createUI's default UIAction
		// listener.
		ui.listener = ui;
		return ui;
	}

	/** Shows the question and answer of each slot of the safe-lock question screen again. */
	public static void updateDataToQQSafeLockQuestionUI(UIHandler ui) {
		// The title label added by createUI is child 0 and the slot window is added right after
		// it, so the window is child 1. A title of null, or any widget added before the window,
		// would break this cast.
		GWindow win = (GWindow) ui.frame.getJavaChild(1);
		for (int i = 0; i < win.getChildNum(); i++) {
			GLabel l = (GLabel) win.getJavaChild(i);
			SafeLock slot = (SafeLock) l.getObj();
			// Each slot has two entries, question first, so even children are questions and odd
			// ones answers. Child 4, for example, is the question of slot 3.
			if (i % 2 == 0) {
				l.setText("问题" + (i / 2 + 1) + "：" + (Tool.isNullText(slot.strquestion) ? "请选择问题" : slot.strquestion));
			} else {
				l.setText("答案：" + (slot.stranswer == null ? "" : slot.stranswer));
			}
		}
		ui.show();
	}
}
