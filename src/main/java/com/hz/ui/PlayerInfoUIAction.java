/*
 * Drives the character info screens for players, pets and mercenaries: static builders fill tabbed
 * widget lists from a Player model, and a listener instance routes each screen's actions by UI
 * type. It also stages stat point allocation: init snapshots the five stats and CP, HP and MP,
 * clicks move buffAtt and the player together, and basePlayer keeps a clone for the before/after
 * list. Commit opens a confirmation dialog whose result returns through processTwiceSureAction,
 * then sends the changes and re-snapshots; cancel or a failed request restores the snapshots.
 * Explanation popups fill text templates from value rows rebuilt on each request.
 */
package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.Mercenary;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.MessageFrame;
import com.hz.core.Photo;
import com.hz.core.PlayerCard;
import com.hz.core.PlayerRaiders;
import com.hz.core.Skill;
import com.hz.core.SpriteGuide;
import com.hz.gui.GContainer;
import com.hz.gui.GGameBar;
import com.hz.gui.GGameIcon;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.SafeLock;
import com.hz.main.WorldMessage;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;

import java.util.Vector;

/**
 * Holds the stat-allocation state for one viewed player (opePlayer) and answers actions for the
 * player info, confirmation, pet, mercenary and raiders screens. Most widget filling is done by
 * static methods so other screens can call them without an instance; those that need staged stats
 * read the arrays back from the handler's listener.
 */
public class PlayerInfoUIAction implements UIListener {

	/**
	 * ATTR_ ids are stored as Integer objects on attribute list rows and index both ATTRIBUTE_TEXT
	 * and the CHANGE_TEXT rows built by initAttributeText, so a row's id picks its explanation
	 * template and the values that fill it. Ids up to ATTR_KEEPOUT_ATK_TIME have a template and a
	 * value row; the higher ids are used for rows of the society list.
	 */
	public static final int ATTR_HP = 0;
	public static final int ATTR_MP = 1;
	public static final int ATTR_LEVEL2 = 2;
	public static final int ATTR_BORNSTATUS = 3;
	public static final int ATTR_SPEED = 4;
	public static final int ATTR_DMG = 5;// 总攻击力
	public static final int ATTR_ATK_TIME = 6;
	public static final int ATTR_ATK_STR = 7;
	public static final int ATTR_ATK_AGI = 8;
	public static final int ATTR_ATK_MAGIC = 9;
	public static final int ATTR_DEF_STR = 10;
	public static final int ATTR_DEF_AGI = 11;
	public static final int ATTR_DEF_MAGIC = 12;
	public static final int ATTR_DODGE = 13;
	public static final int ATTR_HIT_RATE = 14;
	public static final int ATTR_HIT_MAGIC = 15;
	public static final int ATTR_CRITICAL = 16;
	public static final int ATTR_WIL = 17;
	public static final int ATTR_TOUGH = 18;
	public static final int ATTR_BLOCK = 19;
	public static final int ATTR_BRK = 20;
	public static final int ATTR_MAGIC_PEN = 21;
	public static final int ATTR_FORCE_HIT = 22;
	public static final int ATTR_AUTO_HP = 23;
	public static final int ATTR_AUTO_MP = 24;
	public static final int ATTR_DEF_FIELD = 25;
	public static final int ATTR_BACK = 26;
	public static final int ATTR_MAGIC_BACK = 27;
	public static final int ATTR_GET_HP = 28;
	public static final int ATTR_GET_MP = 29;
	public static final int ATTR_INSIGHT = 30;
	public static final int ATTR_KEEPOUT_ATK_TIME = 31;
	/**
	 * Money ids start the range that addPlayerAttributeToWindow turns into a money icon: it
	 * subtracts ATTR_MONEY1 and attaches an icon when the result lies in 0..5. ATTR_MONEY2
	 * therefore gets icon 1 and ATTR_INTEGRAL gets icon 3, while ATTR_COMBAT (offset 6) gets none.
	 */
	public static final int ATTR_MONEY1 = 32;
	public static final int ATTR_MONEY2 = 33;
	public static final int ATTR_MONEY3 = 34;
	public static final int ATTR_INTEGRAL = 35;// 荣誉积分
	public static final int ATTR_ARENA = 36;// 竞技积分
	public static final int ATTR_SKY_ARENA = 37;// 天空竞技场
	public static final int ATTR_COMBAT = 38;// 战斗力

	/**
	 * Cost parameters read by getNeedMoneyArray when stat points are taken back: element 0 goes to
	 * Model.getMoneyText and is the first entry passed to GameWorld.getMoneyArrayValue, element 1
	 * is multiplied by the number of removed points, and element 2 is the third argument and the
	 * second value in the cost prompt. The array is public and not final, so any write to it
	 * changes the next cost computed.
	 */
	public static int[] DEL_ARRTIBUTE = new int[] { 12, 2, 100 };

	/**
	 * Explanation templates indexed by ATTR_ id; each %U slot is filled in order by
	 * Utilities.manageString from the CHANGE_TEXT row of the same index in getPlayerAttributeText.
	 * A template with no slot pairs with an empty row, and ATTR_LEVEL2's row carries two values
	 * because its template has two slots, so adding or moving a template needs the matching change
	 * in initAttributeText.
	 */
	public static final String[] ATTRIBUTE_TEXT = new String[] {
			"\u751f\u547d\uff1a/c00FF00%U/p",
			"\u6cd5\u529b\uff1a/c00FF00%U/p",
			"\u751f\u547d\u4e0a\u9650\uff1a/c00FF00%U/p\n\u6cd5\u529b\u4e0a\u9650\uff1a/c00FF00%U/p\n\u63d0\u9ad8\u6389\u5b9d\u51e0\u7387\uff08\u5305\u62ec\u602a\u7269\u6389\u843d\u3001\u5b9d\u7bb1\u5f00\u542f\u6781\u54c1\uff09\u3002\u6389\u5b9d\u51e0\u7387\u968f\u4f20\u5947\u7b49\u7ea7\u63d0\u9ad8\u800c\u589e\u52a0\u3002\n\n\u964d\u4f4e\u654c\u4eba\uff1a\u683c\u6321\u3001\u6d1e\u5bdf\u3001\u53cd\u51fb\u3001\u9b54\u6cd5\u53cd\u9988\u3001\u5288\u780d\u9632\u5fa1\u3001\u6cd5\u672f\u9632\u5fa1\u3001\u7a7f\u523a\u9632\u5fa1\u3001\u81f4\u547d\u7387\uff0c\u6cd5\u672f\u547d\u4e2d\u3002\u4f20\u5947\u7b49\u7ea7\u8d8a\u9ad8\u6548\u679c\u8d8a\u660e\u663e\u3002",
			"%U",
			"\u51fa\u624b\u901f\u5ea6\u7684\u9ad8\u4f4e\u51b3\u5b9a\u4e86\u6218\u6597\u4e2d\u6bcf\u56de\u5408\u4e2d\u884c\u52a8\u7684\u987a\u5e8f\u3002\u654f\u6377\uff08\u5927\uff09\u548c\u611f\u77e5\uff08\u5c0f\uff09\u5c5e\u6027\u80fd\u63d0\u9ad8\u51fa\u624b\u901f\u5ea6\u3002",
			"\u5f53\u524d\u4f24\u5bb3/c00FF00%U/p\uff0c\u6b66\u5668\u4f24\u5bb3\u8d8a\u9ad8\uff0c\u6218\u6597\u4e2d\u80fd\u9020\u6210\u7684\u4f24\u5bb3\u8d8a\u5927\u3002",
			"\u4f60\u7684\u4e00\u6b21\u653b\u51fb\u6307\u4ee4\uff0c\u5c06\u5bf9\u76ee\u6807\u8fdb\u884c/c00FF00%U/p \u6b21\u653b\u51fb\u3002\u6bcf\u6b21\u7684\u547d\u4e2d\u7387\u3001\u81f4\u547d\u7387\u90fd\u5c06\u72ec\u7acb\u8ba1\u7b97\u3002\u603b\u653b\u51fb\u529b/\u653b\u51fb\u6b21\u6570 + \u6b66\u5668\u4f24\u5bb3 = \u6bcf\u6b21\u653b\u51fb\u7684\u653b\u51fb\u529b\u3002",
			"\u4f7f\u7528\u5288\u780d\u7c7b\u653b\u51fb\u6b66\u5668\u3001\u6280\u80fd\u65f6\uff0c\u5c06\u4ee5\u5288\u780d\u653b\u51fb\u529b\u8ba1\u7b97\u4f24\u5bb3\u3002\u76ee\u6807\u4e5f\u4ee5\u5288\u780d\u9632\u5fa1\u8fdb\u884c\u9632\u5fa1\u8ba1\u7b97\u3002\u529b\u91cf\uff08\u5927\uff09\u548c\u654f\u6377\uff08\u5c0f\uff09\u5c5e\u6027\u80fd\u63d0\u9ad8\u5288\u780d\u653b\u51fb\u529b\u3002",
			"\u4f7f\u7528\u7a7f\u523a\u7c7b\u653b\u51fb\u6b66\u5668\u3001\u6280\u80fd\u65f6\uff0c\u5c06\u4ee5\u7a7f\u523a\u653b\u51fb\u529b\u8ba1\u7b97\u4f24\u5bb3\u3002\u76ee\u6807\u4e5f\u4ee5\u7a7f\u523a\u9632\u5fa1\u8fdb\u884c\u9632\u5fa1\u8ba1\u7b97\u3002\u529b\u91cf\u548c\u654f\u6377\u5c5e\u6027\u80fd\u63d0\u9ad8\u7a7f\u523a\u653b\u51fb\u529b\u3002",
			"\u4f7f\u7528\u9b54\u6cd5\u7c7b\u653b\u51fb\u6b66\u5668\u3001\u6280\u80fd\u65f6\uff0c\u5c06\u4ee5\u9b54\u6cd5\u653b\u51fb\u529b\u8ba1\u7b97\u4f24\u5bb3\u3002\u76ee\u6807\u4e5f\u4ee5\u9b54\u6cd5\u9632\u5fa1\u8fdb\u884c\u9632\u5fa1\u8ba1\u7b97\u3002\u667a\u529b\uff08\u5927\uff09\u548c\u611f\u77e5\uff08\u5c0f\uff09\u5c5e\u6027\u80fd\u63d0\u9ad8\u9b54\u6cd5\u653b\u51fb\u529b\u3002",
			"\u5728\u53d7\u5230\u540c\u7b49\u7ea7\uff08/c00FF00%U\u7ea7/p\uff09\u654c\u4eba\u7684\u5288\u780d\u653b\u51fb\u65f6\uff0c\u5c06\u51cf\u5c11/c00FF00%U%/p \u5bf9\u4f60\u9020\u6210\u7684\u4f24\u5bb3\u3002\u654c\u4eba\u7b49\u7ea7\u8d8a\u9ad8\uff0c\u51cf\u4f24\u6548\u679c\u8d8a\u4f4e\u3002\u53cd\u4e4b\u7b49\u7ea7\u8d8a\u4f4e\uff0c\u51cf\u4f24\u6548\u679c\u8d8a\u9ad8\u3002\u4f53\u8d28\uff08\u5927\uff09\u5c5e\u6027\u80fd\u63d0\u9ad8\u5288\u780d\u9632\u5fa1\u529b\u3002",
			"\u5728\u53d7\u5230\u540c\u7b49\u7ea7\uff08/c00FF00%U\u7ea7/p\uff09\u654c\u4eba\u7684\u7a7f\u523a\u653b\u51fb\u65f6\uff0c\u5c06\u51cf\u5c11/c00FF00%U%/p \u5bf9\u4f60\u9020\u6210\u7684\u4f24\u5bb3\u3002\u654c\u4eba\u7b49\u7ea7\u8d8a\u9ad8\uff0c\u51cf\u4f24\u6548\u679c\u8d8a\u4f4e\u3002\u53cd\u4e4b\u7b49\u7ea7\u8d8a\u4f4e\uff0c\u51cf\u4f24\u6548\u679c\u8d8a\u9ad8\u3002\u4f53\u8d28\uff08\u5927\uff09\u5c5e\u6027\u80fd\u63d0\u9ad8\u5288\u780d\u9632\u5fa1\u529b\u3002",
			"\u5728\u53d7\u5230\u540c\u7b49\u7ea7\uff08/c00FF00%U\u7ea7/p\uff09\u654c\u4eba\u7684\u9b54\u6cd5\u653b\u51fb\u65f6\uff0c\u5c06\u51cf\u5c11/c00FF00%U%/p \u5bf9\u4f60\u9020\u6210\u7684\u4f24\u5bb3\u3002\u654c\u4eba\u7b49\u7ea7\u8d8a\u9ad8\uff0c\u51cf\u4f24\u6548\u679c\u8d8a\u4f4e\u3002\u53cd\u4e4b\u7b49\u7ea7\u8d8a\u4f4e\uff0c\u51cf\u4f24\u6548\u679c\u8d8a\u9ad8\u3002\u611f\u77e5\uff08\u5927\uff09\u548c\u667a\u529b\uff08\u5c0f\uff09\u80fd\u63d0\u9ad8\u9b54\u6cd5\u9632\u5fa1\u529b\u3002",
			"\u4f60\u7684\u95ea\u907f\u8d8a\u9ad8\uff0c\u654c\u4eba\u547d\u4e2d\u4f60\u7684\u51e0\u7387\u8d8a\u4f4e\u3002\u654f\u6377\u548c\u611f\u77e5\u5c5e\u6027\u80fd\u63d0\u9ad8\u95ea\u907f\u3002",
			"\u7269\u7406\u547d\u4e2d \u51cf\u53bb \u76ee\u6807\u7684\u95ea\u907f \u7b49\u4e8e \u547d\u4e2d\u7387\u3002\u7269\u7406\u547d\u4e2d\u8d8a\u9ad8\uff0c\u7269\u7406\u653b\u51fb\u547d\u4e2d\u654c\u4eba\u7684\u51e0\u7387\u8d8a\u5927\u3002",
			"\u4f60\u4f7f\u7528\u9b54\u6cd5\u653b\u51fb\u5728\u653b\u51fb\u540c\u7b49\u7ea7\uff08/c00FF00%U\u7ea7/p\uff09\u654c\u4eba\u65f6\uff0c\u5c06\u6709/c00FF00%U%/p \u51e0\u7387\u547d\u4e2d\u654c\u4eba\u3002\u5e76\u4e14\u4f60\u7684\u9b54\u6cd5\u653b\u51fb\u529b\u5c06\u83b7\u5f97/c00FF00%U%/p \u7684\u589e\u52a0\u3002",
			"\u4f60\u5728\u653b\u51fb\u540c\u7b49\u7ea7\uff08/c00FF00%U\u7ea7/p\uff09\u654c\u4eba\u65f6\uff0c\u5c06\u6709/c00FF00%U%/p \u51e0\u7387\u9020\u62102\u500d\u7684\u81f4\u547d\u4f24\u5bb3\u3002",
			"\u5f53\u4f60\u53d7\u5230\u8d1f\u9762\u72b6\u6001\u65f6\uff0c\u6709/c00FF00%U%/p \u7684\u51e0\u7387\u3002\u4f7f\u8be5\u72b6\u6001\u65e0\u6548\u3002\u6bcf\u56de\u5408\u7ed3\u675f\u65f6\uff0c\u6709/c00FF00%U%/p\u7684\u51e0\u7387\uff0c\u53d6\u6d88\u8eab\u4e0a\u4e00\u4e2a\u8d1f\u9762\u72b6\u6001\u3002\u611f\u77e5\uff08\u5927\uff09\u548c\u667a\u529b\uff08\u5c0f\uff09\u80fd\u63d0\u9ad8\u72b6\u6001\u62b5\u6297\u3002",
			"\u6bcf\u6b21\u53d7\u5230\u4f24\u5bb3\u65f6\uff0c\u5c06\u51cf\u5c11/c00FF00%U%/p \u7684\u4f24\u5bb3\u3002\u906d\u53d7\u5230\u767e\u5206\u6bd4\u751f\u547d\u6263\u51cf\u65f6\uff0c\u5c06\u51cf\u5c11/c00FF00%U%/p \u7684\u6263\u51cf\u6548\u679c\u3002\u6700\u9ad870%\u3002",
			"\u5f53\u627f\u53d7\u540c\u7b49\u7ea7\uff08/c00FF00%U\u7ea7/p\uff09\u654c\u4eba\u7684\u7269\u7406\u653b\u51fb\u65f6\uff0c\u5c06\u6709/c00FF00%U%/p\u673a\u4f1a\u683c\u6863\u5bf9\u65b9\u7684\u653b\u51fb\uff0c\u683c\u6321\u7387\u6700\u9ad8\u4e3a/c00FF0070%/p\u3002\u6210\u529f\u683c\u6863\u65f6\uff0c\u5c06\u4e0d\u53d7\u5230\u4f24\u5bb3\u3002\u5982\u679c\u8be5\u6b21\u653b\u51fb\uff0c\u6709\u591a\u6b21\u653b\u51fb\u6b21\u6570\u7684\u8bdd\uff0c\u6bcf\u6210\u529f\u683c\u6321\u4e00\u6b21\u5c06\u51cf\u5c1110%\u7684\u683c\u6321\u51e0\u7387\u3002",
			"\u7269\u7406\u653b\u51fb\u65f6\uff0c\u5ffd\u7565\u76ee\u6807/c00FF00%U/p \u70b9\u7684\u5288\u780d\u548c\u7a7f\u523a\u9632\u5fa1\u529b\u3002",
			"\u9b54\u6cd5\u653b\u51fb\u65f6\uff0c\u5ffd\u7565\u76ee\u6807/c00FF00%U/p \u70b9\u7684\u9b54\u6cd5\u9632\u5fa1\u529b\u3002",
			"\u4f7f\u7528\u7269\u7406\u653b\u51fb\u65f6\uff0c\u6709/c00FF00%U%/p\u7684\u51e0\u7387\u5fc5\u7136\u547d\u4e2d\u3002\u6700\u9ad8\u4e0a\u9650/c00FF00%U%/p\u3002",
			"\u6bcf\u56de\u5408\u5f00\u59cb\u524d\u81ea\u52a8\u6062\u590d/c00FF00%U/p\u70b9\u751f\u547d\u3002",
			"\u6bcf\u56de\u5408\u5f00\u59cb\u524d\u81ea\u52a8\u6062\u590d/c00FF00%U/p\u70b9\u6cd5\u529b\u3002",
			"\u6cd5\u529b\u62a4\u76fe\u53ef\u62b5\u6d88\u6218\u6597\u4e2d\u4ea7\u751f\u7684\u4efb\u4f55\u4f24\u5bb3\u548c\u8d1f\u9762\u6548\u679c\u3002\u6bcf\u62b5\u6d881\u70b9\u4f24\u5bb3\u9700\u6d88\u80171\u70b9\u6cd5\u529b\u62a4\u76fe\u548c1\u70b9\u6cd5\u529b\u503c\u3002\u5f53\u8db3\u591f\u6cd5\u529b\u4e0d\u8db3\u65f6\uff0c\u6cd5\u529b\u62a4\u76fe\u65e0\u6548\u3002",
			"\u6709/c00FF00%U%/p\u7684\u51e0\u7387\u81ea\u52a8\u53cd\u51fb\u7269\u7406\u7c7b\u578b\u653b\u51fb\uff0c\u5c06\u5176\u653b\u51fb\u4f24\u5bb3\u7684/c00FF00%U%/p\u53cd\u4f24\u653b\u51fb\u8005\u3002\u6700\u9ad8\u53ef\u53cd\u51fb70%\u4f24\u5bb3\u3002",
			"\u6709/c00FF00%U%/p\u7684\u51e0\u7387\u81ea\u52a8\u53cd\u51fb\u9b54\u6cd5\u7c7b\u578b\u653b\u51fb\uff0c\u5c06\u5176\u653b\u51fb\u4f24\u5bb3\u7684/c00FF00%U%/p\u53cd\u4f24\u653b\u51fb\u8005\u3002\u6700\u9ad8\u53ef\u53cd\u51fb70%\u4f24\u5bb3\u3002",
			"\u5bf9\u76ee\u6807\u9020\u6210\u4f24\u5bb3\u65f6\uff0c\u81ea\u8eab\u6062\u590d\u7b49\u4e8e\u4f24\u5bb3/c00FF00%U%/p\u7684\u751f\u547d\u3002",
			"\u5bf9\u76ee\u6807\u9020\u6210\u4f24\u5bb3\u65f6\uff0c\u81ea\u8eab\u6062\u590d\u7b49\u4e8e\u4f24\u5bb3/c00FF00%U%/p\u7684\u6cd5\u529b\u3002",
			"\u6709/c00FF00%U%/p\u51e0\u7387\u4f7f\u5bf9\u4f60\u4ea7\u751f\u7684\u9b54\u6cd5\u3001\u8bc5\u5492\u653b\u51fb\u6548\u679c\u65e0\u6548\u5316\u3002\u6d1e\u5bdf\u6cd5\u672f\u9700\u6d88\u8017\u5bf9\u65b9\u4f7f\u7528\u9b54\u6cd5\u7684\u6cd5\u529b\u503c\uff0c\u6cd5\u529b\u4e0d\u8db3\u5219\u65e0\u6cd5\u542f\u52a8\u3002",
			"\u4f60\u53ef\u4ee5\u62b5\u6d88/c00FF00%U/p\u6b21\u653b\u51fb\u4f24\u5bb3\u3002\u6ce8\u610f\uff0c\u514d\u4f24\u62a4\u76fe\u65e0\u6cd5\u62b5\u5fa1\u4f24\u5bb3\u4ee5\u5916\u7684\u5176\u4ed6\u8d1f\u9762\u72b6\u6001\u3002" };

	/**
	 * Explanation templates for the society list, indexed by the list's focus row (with 3 added in
	 * the raiders view) and filled from SOCIETY_CHANGE_TEXT by getSocietyExplain. The order
	 * follows the order in which updatePlayerSocietyUI adds its rows, so inserting a row there
	 * shifts which text each later row shows.
	 */
	public static final String[] SOCIETY_EXPLAIN = new String[] {
			"\u5f53\u524d\u6570\u989d/cFFFF00%U/p\n\u9ec4\u91d1\u53ef\u652f\u4ed8\u6240\u6709\u7684\u589e\u503c\u670d\u52a1\u8d39\u7528\uff0c\u5e76\u53ef\u66ff\u4ee3\u91d1\u53f6\u8fdb\u884c\u652f\u4ed8\u3002\u9ec4\u91d1\u901a\u8fc7\u5145\u503c\u83b7\u5f97\u3002",
			"\u5f53\u524d\u6570\u989d/c9acaff%U/p\n\u91d1\u53f6\u4e3a\u7ed1\u5b9a\u8d27\u5e01\uff0c\u4e0d\u53ef\u8fdb\u884c\u4ea4\u6613\uff0c\u53ef\u7528\u4e8e\u8d2d\u4e70\u7ed1\u5b9a\u6027\u7684\u589e\u503c\u9053\u5177\u3002\u91d1\u53f6\u901a\u8fc7\u4efb\u52a1\u548c\u5145\u503c\u83b7\u5f97\u3002",
			"\u5f53\u524d\u6570\u989d/cc45712%U/p\n\u94dc\u5e01\u662f\u6e38\u620f\u6d41\u901a\u8d27\u5e01\uff0c\u7528\u4e8e\u652f\u4ed8\u5404\u79cd\u6e38\u620f\u9053\u5177\u3002\u94dc\u5e01\u901a\u8fc7\u4efb\u52a1\u3001\u602a\u7269\u6389\u843d\u7b49\u9014\u5f84\u83b7\u5f97\u3002",
			"\u6bcf\u5929\u5728\u6307\u5b9a\u65f6\u95f4\u5185\u53c2\u52a0\u56e2\u961f\u526f\u672c\u6218\u6597\uff0c\u53ef\u83b7\u53d6\u8363\u8a89\u79ef\u5206\u3002",
			"\u6bcf\u5929\u5728\u6307\u5b9a\u65f6\u95f4\u5185\u52a0\u5165\u7ade\u6280\u573a\u4e0e\u5176\u4ed6\u73a9\u5bb6\u5171\u540c\u7ade\u6280\uff0c\u80dc\u5229\u5219\u53ef\u83b7\u53d6\u7ade\u6280\u79ef\u5206\u3002",
			"\u6bcf\u5929\u53c2\u52a0\u5929\u7a7a\u7ade\u6280\u573a\u6311\u6218\u5b88\u62a4\u8005\uff0c\u6218\u80dc\u53ef\u83b7\u5f97\u6311\u6218\u79ef\u5206\u3002",
			"\u5f53\u524d\u6218\u529b\uff1a%U\n\u6218\u529b\u7b97\u6cd5\u6309\u7167\u73a9\u5bb6\u5c5e\u6027\u5217\u8868\u4e2d\u6bcf\u4e00\u9879\u5c5e\u6027\u4e58\u4ee5\u7cfb\u6570\u540e\u7684\u603b\u548c\u8868\u73b0\u3002",
			"\u9644\u9b54\u503c\uff1a%U/10000\n\u60a8\u53ef\u4ee5\u901a\u8fc7\u5438\u6536\u88c5\u5907\u83b7\u5f97\u9644\u9b54\u503c,\u901a\u8fc7\u6d88\u8017\u9644\u9b54\u503c\u7ed9\u88c5\u5907\u8fdb\u884c\u9644\u9b54\uff0c\u5373\u5c06\u6307\u5b9a\u7684\u9644\u9b54\u5c5e\u6027\u9644\u52a0\u5230\u88c5\u5907\u4e0a\u3002\u540c\u65f6\uff0c\u9644\u9b54\u9700\u8981\u76f8\u5e94\u7684\u9644\u9b54\u9053\u5177\uff0c\u60a8\u53ef\u4ee5\u5728\u9644\u9b54\u5546\u5e97\u8d2d\u4e70\u3002\u9644\u9b54\u9053\u5177\u53ef\u4ee5\u81ea\u5df1\u5728\u80cc\u5305\u4e2d\u4f7f\u7528\u3002\u88ab\u9644\u9b54\u7684\u88c5\u5907\u7b49\u7ea7\u4e0d\u5f97\u4f4e\u4e8e\u9644\u9b54\u9053\u5177\u7684\u7b49\u7ea7\u3002\u5f53\u7136\uff0c\u4e00\u4e2a\u88c5\u5907\u53ea\u5141\u8bb8\u88ab\u9644\u9b54\u4e00\u6b21\uff0c\u65b0\u7684\u9644\u9b54\u6548\u679c\u4f1a\u8986\u76d6\u5df2\u6709\u7684\u6548\u679c\u3002",
			"\u4f20\u5947\u7ecf\u9a8c\uff1a\n%U/%U\n\u5f53\u4f60\u7684/c00FF00\u89d2\u8272\u6ee1\u7ea7/p\u540e\uff0c\u4f60\u6240\u5f97\u5230\u7684\u7ecf\u9a8c\u4f1a\u81ea\u52a8\u8f6c\u5316\u6210\u4f20\u5947\u7ecf\u9a8c\u3002\u901a\u8fc7\u83b7\u53d6\u4f20\u5947\u7ecf\u9a8c\u63d0\u5347\u4f20\u5947\u7b49\u7ea7\u3002\u4f20\u5947\u7b49\u7ea7\u53ef/c00FF00\u63d0\u5347\u4f60\u7684\u6218\u6597\u5c5e\u6027/p\uff0c\u8ba9\u4f60\u5728\u6218\u6597\u65f6\u66f4\u5177\u4f18\u52bf\uff1b\u589e\u52a0\u4f20\u5947\u7b49\u7ea7\u8fd8\u80fd/c00FF00\u63d0\u9ad8\u602a\u7269\u6389\u5b9d\u7387/p\uff0c\u5e76\u4e14\u8ba9/c00FF00\u5b9d\u7bb1\u5f00\u51fa\u6781\u54c1\u7684\u51e0\u7387\u66f4\u9ad8/p\u3002",
			"%U", "\u4f7f\u7528\u4ed3\u5e93\u6269\u5c55\u9053\u5177\u53ef\u589e\u52a0\u4ed3\u5e93\u683c\u6570\u3002",
			"\u81f3\u4eca\u51fb\u6740\u7684\u6240\u6709\u602a\u7269\u603b\u6570\u3002",
			"\u4e0e\u5176\u4ed6\u73a9\u5bb6\u51b3\u6597\u80dc\u5229\u7684\u6b21\u6570\u3002",
			"\u4e0e\u4ed6\u4eba\u51b3\u6597\u80dc\u5229\u7684\u6982\u7387\u3002",
			"\u4f34\u4fa3\n\u592b\u59bb\u53cc\u65b9\u540c\u65f6\u5728\u7ebf\u53ef\u83b7\u5f971.1\u500d\u7ecf\u9a8c\n\u592b\u59bb\u4e4b\u95f4\u4e92\u76f8\u4f20\u9001\u65e0\u9700\u4f7f\u7528\u4f20\u9001\u77f3",
			"\u73a9\u5bb6\u53ea\u53ef\u6210\u4e3a\u5f92\u5f1f\u6216\u8005\u5e08\u5085\uff08\u53ef\u65365\u4e2a\u5f92\u5f1f\uff09\u4e4b\u4e00\u7684\u8eab\u4efd\u3002\u5f53\u7ef4\u6301\u4e09\u5929\u4ee5\u4e0a\u5173\u7cfb\u65f6\uff0c\u5e08\u7236\u53ef\u83b7\u5f97\u5f92\u5f1f\u5145\u4ef7\u503c\u91d1\u989d5%\u7684\u91d1\u53f6\u3002\u5f92\u5f1f40\u7ea7\u6216\u8d85\u8d8a\u5e08\u5085\u7b49\u7ea7\u65f6\uff0c\u81ea\u52a8\u8131\u79bb\u5e08\u5f92\u5173\u7cfb\u3002",
			"/c00FF00%U/p",
			"\u5f53\u76df\u56fd\u53d1\u751f\u56fd\u6218\u65f6\uff0c\u4f60\u53ef\u4ee5\u7533\u8bf7\u52a0\u5165\u63f4\u519b\uff0c\u534f\u52a9\u76df\u519b\u4f5c\u6218\uff01",
			"\u67e5\u770b\u4ed6\u4eba\u76f8\u518c\u65f6\uff0c\u53ef\u4ee5\u5077\u5077\u9009\u62e9\u6697\u604b\u7684\u5bf9\u8c61\u54e6\uff01" };

	/**
	 * The model being shown and, for the local player, edited: applyAttBuff writes staged points
	 * straight into it and cancelChangeAttValue writes the snapshots back.
	 */
	Player opePlayer;

	/**
	 * Value rows for SOCIETY_EXPLAIN, rebuilt from opePlayer by initSocietyText each time
	 * getSocietyExplain runs; null until the first request.
	 */
	private String[][] SOCIETY_CHANGE_TEXT = null;
	/**
	 * Value rows for ATTRIBUTE_TEXT, rebuilt by initAttributeText on each getPlayerAttributeText
	 * call so popups reflect staged points.
	 */
	private String[][] CHANGE_TEXT = null;

	/**
	 * Snapshot of str, con, agi, ilt and wis taken by init, in that order; it is the baseline
	 * buffAtt is compared with to decide whether a change is pending, and the value restored on
	 * cancel.
	 */
	short[] baseAtt;
	/**
	 * Working copy of the five stats that moves with each accepted + or -; index i stands for
	 * attribute id Model.STR + i in applyAttBuff and getChangeAttVector.
	 */
	int[] buffAtt;
	/**
	 * CP at snapshot time, restored by cancelChangeAttValue because applyAttBuff spends and
	 * refunds CP through addValue.
	 */
	int baseCP;

	/**
	 * Current HP and MP at snapshot time, written back on cancel alongside the stats.
	 */
	int baseHP;
	int baseMP;

	/**
	 * Clone of the player taken before the first staged change of a round, or right after a
	 * commit; getChangeAttDesc compares it with opePlayer to list derived attributes that moved.
	 * While it is null, applyAttBuff in guide mode advances the guide step before cloning.
	 */
	Player basePlayer; // 备份的Player
	
	/**
	 * Swaps the viewed model without calling init, so the snapshots and basePlayer still describe
	 * the previous model until init runs.
	 */
	void setPlayer(Player p) {
		opePlayer = p;
	}

	/**
	 * Snapshots p without cloning; basePlayer stays null until applyAttBuff clones on the first
	 * accepted click.
	 */
	public PlayerInfoUIAction(Player p) {
		init(p, false);
	}

	/**
	 * Resets the staging state for player. With a null player both arrays stay all zero and the
	 * CP, HP and MP snapshots keep their old values. isClonePlayer true refreshes basePlayer to
	 * the current state; false leaves whatever basePlayer held.
	 */
	void init(Player player, boolean isClonePlayer) {
		opePlayer = player;
		int attSize = 5;
		baseAtt = new short[attSize];
		buffAtt = new int[attSize];
		if (opePlayer != null) {
			baseAtt[0] = opePlayer.str;
			baseAtt[1] = opePlayer.con;
			baseAtt[2] = opePlayer.agi;
			baseAtt[3] = opePlayer.ilt;
			baseAtt[4] = opePlayer.wis;

			// Starting buffAtt equal to baseAtt makes isChangeAttValue report no pending change
			// right after init with a non-null player.
			for (int i = 0; i < attSize; i++) {
				buffAtt[i] = baseAtt[i];
			}

			// CP is read through get(Model.CP), the same accessor applyAttBuff checks before
			// accepting a click.
			baseCP = opePlayer.get(Model.CP);
			baseHP = opePlayer.hp;
			baseMP = opePlayer.mp;

			// After a commit the clone becomes the reference for the next round. Without it,
			// applyAttBuff clones on the first click instead.
			if (isClonePlayer) {
				basePlayer = opePlayer.clonePlayer();
			}
		}
	}

	/**
	 * Stages one point change for attribute attID and returns whether it was accepted. The index
	 * is attID - Model.STR, so Model.STR through Model.WIS must be five consecutive ids in
	 * baseAtt's order. A change is refused when the index is out of range, the staged value would
	 * drop below zero, or CP would drop below zero: with CP 0, +1 gives 0 - 1 < 0 and is refused,
	 * while -1 refunds to CP 1 if the stat stays at 0 or above.
	 */
	private boolean applyAttBuff(int attID, int buffValue, boolean isGuide) {
		boolean result = false;
		int index = attID - Model.STR;
		if (index >= 0 && index < buffAtt.length
				&& (buffAtt[index] + buffValue) >= 0
				&& (opePlayer.get(Model.CP) - buffValue) >= 0) {
			// In guide mode a point may not be taken below its snapshot: with base 10 and staged
			// 10, a -1 gives 9 < 10, so a prompt is queued (only when none is pending) and false
			// is returned without touching the player.
			if (isGuide) {
				if (!Tool.isArrayIndexOutOfBounds(index, baseAtt)
						&& (buffAtt[index] + buffValue) < baseAtt[index]) {
					if (WorldMessage.isPromptEmtry()) {
						WorldMessage.addPromptMsg("请先点击/c00ff00“+”/p进行/c00ff00加点/p");
					}

					return result;
				}

				// The first accepted guide change of a round, while basePlayer is still null,
				// moves the guide to step 22; later clicks leave the step alone.
				if (basePlayer == null) {
					GameWorld.setGuide(22);
				}
			}
			// The clone below is taken after buffAtt moves but before opePlayer changes, so
			// basePlayer holds the pre-change values that getChangeAttDesc compares against.
			buffAtt[index] += buffValue;

			if (basePlayer == null) {
				basePlayer = opePlayer.clonePlayer();
			}

			// Stat and CP move by the same amount in opposite directions, so their sum is
			// unchanged by any accepted click.
			opePlayer.addValue(attID, buffValue);
			opePlayer.addValue(Model.CP, -buffValue);
			result = true;
		}

		return result;
	}

	/**
	 * True when any staged stat differs from its snapshot; decides whether a commit opens the
	 * dialog.
	 */
	private boolean isChangeAttValue() {
		return isChangeAttValue(buffAtt, baseAtt);
	}

	/**
	 * Static form for the static UI updaters, which pass arrays read from a listener; null for
	 * either array means no change. The loop runs over buffAtt's length and indexes baseAtt with
	 * it, so both must have the same length, as init makes them.
	 */
	private static boolean isChangeAttValue(int[] buffAtt, short[] baseAtt) {
		if (buffAtt != null && baseAtt != null) {
			for (int i = 0; i < buffAtt.length; i++) {
				if (buffAtt[i] != baseAtt[i])
					return true;
			}
		}

		return false;
	}

	/**
	 * Builds the before/after list shown in the confirmation dialog by comparing basePlayer with
	 * opePlayer for a fixed set of derived attributes; attributes that did not move are left out,
	 * and with no clone the result is an empty string.
	 */
	private String getChangeAttDesc() {
		StringBuffer sb = new StringBuffer();
		if (basePlayer != null) {
			sb.append("属性变化如下：\n");
			getChangeAttDesc(sb, Model.HPMAX, "生命上限");
			getChangeAttDesc(sb, Model.MPMAX, "法力上限");
			getChangeAttDesc(sb, Model.SPEED, "速度");
			getChangeAttDesc(sb, Model.ATK_STR, "劈砍攻击力");
			getChangeAttDesc(sb, Model.ATK_AGI, "穿刺攻击力");
			getChangeAttDesc(sb, Model.ATK_MAGIC, "魔法攻击力");
			getChangeAttDesc(sb, Model.DEF_STR, "劈砍防御力");
			getChangeAttDesc(sb, Model.DEF_AGI, "穿刺防御力");
			getChangeAttDesc(sb, Model.DEF_MAGIC, "魔法防御力");
			getChangeAttDesc(sb, Model.DODGE, "闪避");
			getChangeAttDesc(sb, Model.WIL, "状态抵抗");
			getChangeAttDesc(sb, Model.TOUGH, "伤害减免");
			getChangeAttDesc(sb, Model.INSIGHT, "洞察");
		}
		return sb.toString();
	}

	/**
	 * Appends one line for attribute when its value differs between basePlayer and opePlayer,
	 * formatted by Utilities.compareColorText from old to new. basePlayer must be non-null; the
	 * caller in this class checks it first.
	 */
	public void getChangeAttDesc(StringBuffer sb, int attribute, String name) {
		int value1 = basePlayer.get(attribute);
		int value2 = opePlayer.get(attribute);
		if (value1 != value2) {
			sb.append(name + "：" + Utilities.compareColorText(value1, value2) + "\n");
		}
	}

	/**
	 * Shows the staged value coloured against the snapshot: green when raised, red when lowered,
	 * otherwise defaultColor, which is still -1 when the caller found no colour to copy.
	 */
	private static void setText(GLabel gLabel, int buffValue, int baseValue, int defaultColor) {
		if (buffValue > baseValue) {
			gLabel.setLabelColor(Utilities.COLOR_GREEN);
		} else if (buffValue < baseValue) {
			gLabel.setLabelColor(Utilities.COLOR_RED);
		} else {
			gLabel.setLabelColor(defaultColor);
		}
		gLabel.setText(buffValue + "");
	}

	/**
	 * Collects each staged change as a short[2] of {attribute id, delta}, skipping unchanged
	 * stats; doSureAddValue sends the vector to the server and getNeedMoneyArray scans it for
	 * refunds. Example: str snapshot 10 staged 12 and con 8 staged 7 gives {Model.STR, 2} and
	 * {Model.STR + 1, -1}.
	 */
	private Vector getChangeAttVector() {
		Vector changeAtt = new Vector();
		for (int i = 0; i < baseAtt.length; i++) {
			if (baseAtt[i] != buffAtt[i]) {
				short[] att = new short[] { (short) (i + Model.STR),
						(short) (buffAtt[i] - baseAtt[i]) };
				changeAtt.addElement(att);
			}
		}

		return changeAtt;
	}

	/**
	 * Prices taking points back and returns the money triple handed to Model.checkEnoughMoney.
	 * Only negative deltas count: staging str +3, con -2 and agi -1 gives point = 3, so the second
	 * entry passed on is DEL_ARRTIBUTE[1] * 3 and a cost line is appended to sb. When nothing is
	 * removed point is 0, no line is appended and the requested amount is 0. A null sb gets a
	 * scratch buffer so callers wanting only the array can pass null.
	 */
	private int[] getNeedMoneyArray(StringBuffer sb) {
		if (sb == null) {
			sb = new StringBuffer();
		}
		Vector dataV = getChangeAttVector();
		
		// 减点所需扣除的点数
		int point = 0;
		for (int i = 0; i < dataV.size(); i++) {
			short[] att = (short[]) dataV.elementAt(i);
			if (att != null && att[1] < 0) {
				point += -att[1];
			}
		}

		if (point > 0) {
			sb.append(Utilities.manageString("/cFFFF00（需要扣除%U，上限扣%U)/p",
					new String[] {
							Model.getMoneyText(DEL_ARRTIBUTE[0])
									+ (DEL_ARRTIBUTE[1] * point),
							DEL_ARRTIBUTE[2] + "" }));
		}
		return GameWorld.getMoneyArrayValue(
				new int[] { DEL_ARRTIBUTE[0], DEL_ARRTIBUTE[1] * point },
				DEL_ARRTIBUTE[2]);
	}

	/**
	 * Writes the snapshots back into the player's fields and resets buffAtt, leaving no staged
	 * change. basePlayer is not cleared, so it still reflects the round's starting state.
	 */
	private void cancelChangeAttValue() {
		opePlayer.str = baseAtt[0];
		opePlayer.con = baseAtt[1];
		opePlayer.agi = baseAtt[2];
		opePlayer.ilt = baseAtt[3];
		opePlayer.wis = baseAtt[4];

		opePlayer.cp = (short) baseCP;
		opePlayer.hp = baseHP;
		opePlayer.mp = baseMP;
		for (int i = 0; i < buffAtt.length; i++) {
			buffAtt[i] = baseAtt[i];
		}
	}

	/**
	 * Finishes the confirmation dialog. On confirm, a shortfall from Model.checkEnoughMoney
	 * returns at once with the staged points still on the player; otherwise the changed stats are
	 * sent and the call waits for the reply, restoring the snapshots if the request fails. On
	 * cancel the snapshots are restored. The paths that go on re-snapshot with a fresh clone so
	 * the next round compares against the values now in effect.
	 */
	private void doSureAddValue(UIHandler uiHandler, boolean isSure) {
		if (isSure) {
			int[] moneyArray = getNeedMoneyArray(null);
			if (!Model.checkEnoughMoney(moneyArray[0], moneyArray[1],
					moneyArray[2], false)) {
				return;
			}
			Message msg = MsgHandler.createAttrAddMessage(getChangeAttVector());

			if (!MsgHandler.waitForRequest(msg)) { // 如果添加属性失败时，将恢复原来的属性点。
				cancelChangeAttValue();
				return;
			}
		} else {
			cancelChangeAttValue();
		}
		// In this class a null parent comes from the commit in processPlayerInfoAction, and then
		// all UI is closed; with a parent only the dialog closes and the parent's base panel is
		// redrawn with isInit true so colours and the confirm button match the new snapshot.
		UIHandler parentUI = uiHandler.getParent();
		if (parentUI == null) {
			init(opePlayer, true);
			UIHandler.closeAllUI();
		} else {
			uiHandler.close();
			init(opePlayer, true);
			// A failure while redrawing the parent is ignored so the guide handling below still
			// runs.
			try {
				updatePlayerBaseUI(parentUI, opePlayer, true, false, false);
			} catch (Exception e) {

			}
		}

		if (uiHandler.isStatusFlag(256)) { // 如果为新手引导的话，将关闭所有操作UI
			UIHandler.closeAllUI();
			GameWorld.setGuide(GameWorld.GUIDE_ATTR_END);
		}
	}

	/**
	 * Maps the dialog's result to doSureAddValue: for a widget click (actionType 0) event type 2
	 * commits and 3 discards, other widgets do nothing; actionType 1 also discards.
	 */
	private void processTwiceSureAction(UIHandler uiHandler, int actionType) {
		if (actionType == 0) {
			GWidget actionGWidget = uiHandler.getActionGWidget();
			if (actionGWidget != null) {
				int eventType = actionGWidget.getEventType();
				if (eventType == 2) {
					doSureAddValue(uiHandler, true);
				} else if (eventType == 3) {
					doSureAddValue(uiHandler, false);
				}
			}
		} else if (actionType == 1) {
			doSureAddValue(uiHandler, false);
		}

	}

	/**
	 * Action 1 closes the pet or mercenary screen after sending 107 to its parent, which
	 * processMerPetAction treats like a refresh. Other actions follow the focused tab of tab bar
	 * 2; with no focused tab nothing happens.
	 */
	private void processPetMerInfoAction(UIHandler uiHandler, int actionType) {
		if (actionType == 1) {
			if (uiHandler.getParent() != null) {
				uiHandler.getParent().notifyLayerAction(107);
			}
			uiHandler.close();
		} else {
			GWindow tabWindow = (GWindow) uiHandler
					.getGWidgetByEventType(2);
			if (tabWindow != null && tabWindow.focusWidget != null) {
				int tabEvent = tabWindow.focusWidget.getEventType();
				switch (tabEvent) {
				case 30: // 属性
					processAttributeAction(uiHandler, actionType);
					break;
				case 31: // 技能
					processSkillListAction(uiHandler, actionType);
					break;
				case 60:
					processMerPetAction(uiHandler, actionType);
					break;
				}
			}
		}
	}
	
	/**
	 * Handles the pet/mercenary base tab. Actions 107 and refresh redraw the base panel as init
	 * and rebuild the button row for the model held by the handler, choosing the mercenary or pet
	 * menu by UI type.
	 */
	private void processMerPetAction(UIHandler uiHandler, int actionType) {
		if (actionType == 107
				|| actionType == UIHandler.ACTION_REFRESH) {
			updatePlayerBaseUI(uiHandler, opePlayer, true, true, false);
			if (uiHandler.getType() == UIHandler.UI_MERCENARY) {
				updateMerOpeMenu(uiHandler, (Mercenary) uiHandler.getObj());
			} else { // 我的宠物
				updatePetOpeMenuNew(uiHandler, (MyPet) uiHandler.getObj());
			}
		} else if (actionType == 112) {
			if (uiHandler.getParent() != null) {
				uiHandler.getParent().notifyLayerAction(112);
			}
			uiHandler.notifyLayerAction(1);
		} else if (actionType == 0) {
			GWidget actionGWidget = uiHandler.getActionGWidget();
			if (actionGWidget != null) {
				// Icon 7 shows the model itself and icon 73 its pet; the label check below is
				// separate from the switch, so any label click goes to
				// UIAction.doMerPetMenuButton.
				int actionEvent = actionGWidget.getEventType();
				switch (actionEvent) {
				case 7:
					processMerIconAction(uiHandler,opePlayer);
					break;
				case 73:
					processMerIconAction(uiHandler,opePlayer.getPet());
					break;
				}
				if (actionGWidget instanceof GLabel) {
				  UIAction.doMerPetMenuButton(opePlayer, uiHandler, actionEvent);
				}
			}
		}
	}
	
	/**
	 * Shows model in the base panel as an init redraw and makes it the frame object that later
	 * actions read back; model is cast to Player, and null is ignored.
	 */
	public static void processMerIconAction(UIHandler uiHandler, Model model) {
		if (model != null) {
			updatePlayerBaseUI(uiHandler,(Player)model,true, true, false);
			uiHandler.getFrameContainer().setObj(model);
		}
	}

	/**
	 * Returns false when nothing is staged, letting the caller close instead. Otherwise it opens a
	 * confirmation dialog with the cost line and the before/after list, registers this listener so
	 * the result reaches processTwiceSureAction, and sets parentUI so doSureAddValue can choose
	 * its closing path. In guide mode the dialog gets status flag 256 and the guide moves to step
	 * 23.
	 */
	private final boolean doChangeAttAction(UIHandler parentUI, boolean isGuide) {
		boolean changed = true;
		if (!isChangeAttValue()) {
			changed = false;
		} else {
			StringBuffer sb = new StringBuffer();
			getNeedMoneyArray(sb);
			UIHandler twiceUI = UIHandler.createTwiceSureUI(
					GameText.getText(139), Utilities
							.manageString("您确定要这样分配吗?\n%U",
									sb.toString() + "\n" + getChangeAttDesc()),
					6);
			twiceUI.setListener(this);
			twiceUI.setParent(parentUI);
			if (isGuide) {
				twiceUI.setStatusFlag(true, 256);
				GameWorld.setGuide(23);
			}
		}
		return changed;
	}

	/**
	 * Action 14 discards staged points; action 1 commits or, with nothing staged, closes the top
	 * UI. Other actions go to the focused tab of tab bar 2, falling back to tab 29 when no tab has
	 * focus.
	 */
	private void processPlayerInfoAction(UIHandler uiHandler, int actionType) {
		if (actionType == 14) {
			cancelChangeAttValue();
		} else if (actionType == 1) { // 确认提交
			if (!doChangeAttAction(null, uiHandler.isStatusFlag(128))) { // 表示没有属性修改
				UIHandler.closeTopUI();
			}
		} else {
			GWindow tabWindow = (GWindow) uiHandler
					.getGWidgetByEventType(2);
			if (tabWindow != null) {
				int tabEvent = 29;
				GWidget tabWidget = tabWindow.focusWidget;
				if (tabWidget != null) {
					tabEvent = tabWidget.getEventType();
				}

				switch (tabEvent) {
				case 29: // 基本
					processBaseAction(uiHandler, actionType);
					break;
				case 30: // 属性
					processAttributeAction(uiHandler, actionType);
					break;
				case 31: // 技能
					processSkillListAction(uiHandler, actionType);
					break;
				case 32: // 社会关系
					processSocietyAction(uiHandler, actionType);
					break;
				case 34: // 相册
					processPhotoAction(uiHandler, actionType);
					break;
				}
			}
		}
	}

	// buffValue is 1 for the + button and -1 for the - button.
	private final void doPlayerInfoAttrChange(UIHandler uiHandler, int buffValue) {
		if (opePlayer != GameWorld.myPlayer || !SafeLock.doSafeLockVerify()) {// 修改属性先验证安全码
			return;
		}
		GWindow attrWindow = uiHandler
				.getGWindowByEventType(4);
		// Window 4 is the stat list; its focused row carries the attribute id that
		// updatePlayerBaseUI stored as an Integer at init.
		if (attrWindow != null) {
			boolean isGuide = uiHandler.isStatusFlag(128);
			// A + with no CP left returns before applyAttBuff, so guide mode shows no prompt in
			// that case.
			if (buffValue > 0 && opePlayer.get(Model.CP) <= 0) {
				return;
			}
			GWidget lineGwidet = attrWindow.focusWidget;
			if (lineGwidet != null && lineGwidet.getObj() != null) {
				int attrID = ((Integer) lineGwidet.getObj()).intValue();
				// Only an accepted change redraws, and as non-init, so fixed labels are kept and
				// only values, colours and the confirm button update; redraw errors are ignored.
				if (applyAttBuff(attrID, buffValue, isGuide)) {
					try {
						updatePlayerBaseUI(uiHandler, opePlayer, false, false,
								false);
					} catch (Exception e) {

					}
				}
			}
		}
	}

	/**
	 * Base tab widget clicks: event 18 stages +1, event 19 stages -1, and event 44 opens the
	 * confirmation with this screen as parent, so doSureAddValue later closes just the dialog and
	 * redraws this screen.
	 */
	private final void processBaseAction(UIHandler uiHandler, int actionType) {
		if (actionType == 0) { // 控件
			GWidget actionGWidget = uiHandler.getActionGWidget();
			if (actionGWidget != null) {
				int eventType = actionGWidget.getEventType();
				switch (eventType) {
				case 18:
					doPlayerInfoAttrChange(uiHandler, 1);
					break;
				case 19:
					doPlayerInfoAttrChange(uiHandler, -1);
					break;
				case 44:
					doChangeAttAction(uiHandler, uiHandler
							.isStatusFlag(128));
					break;
				}
			}
		}
	}

	/**
	 * Shows the explanation popup for the focused row of attribute list 35, whose object is its
	 * ATTR_ id. For widget clicks (actionType 0) it reacts only to event 3104; any other action
	 * type shows the popup directly.
	 */
	private final void processAttributeAction(UIHandler uiHandler,
			int actionType) {
		GWindow gwindow = uiHandler
				.getGWindowByEventType(35);
		if (gwindow != null) {
			GWidget focusWidget = gwindow.focusWidget;
			if (focusWidget != null) {
				Object object = focusWidget.getObj();
				if (actionType == 0) {
					GWidget actionGWidget = uiHandler.getActionGWidget();
					if (actionGWidget == null
							|| actionGWidget.getEventType() != 3104) {
						return;
					}
				}

				int infoID = ((Integer) object).intValue();
				String attrMsg = getPlayerAttributeText(infoID);
				UIHandler.alertMessage(
						"属性描述", attrMsg, 20,
						true);
			}
		}
	}

	private final void processSocietyAction(UIHandler uiHandler, int actionType) {
		GWindow listWindow = (GWindow) uiHandler
				.getGWidgetByEventType(35);
		if (listWindow != null && listWindow.focusWidget != null) { // 里面包含容创控件，所以要判断FocusWidget
			// The text is chosen by the row's position in list 35, not by the object stored on it;
			// widget clicks only count for event 3104.
			int index = listWindow.getFocusIndex();
			if (actionType == 0) {
				GWidget actionGWidget = uiHandler.getActionGWidget();
				if (actionGWidget == null
						|| actionGWidget.getEventType() != 3104) {
					return;
				}
			}

			// The raiders view omits the three money rows, so 3 is added to realign: its first
			// row, the ATTR_INTEGRAL entry, maps to SOCIETY_EXPLAIN index 3.
			if (UIHandler.UI_RAIDERS == uiHandler.getType()) // 团队查看的方式显示
				index += 3;
			UIHandler.alertMessage(GameText.getText(15),
					getSocietyExplain(index), 6, true);
		}
	}

	/**
	 * Handles the album tab: a refresh redraws the photo slots, and widget clicks act on the card
	 * held by the handler's UIObject and on the photo in the focused slot of window 3302, which is
	 * null for an empty slot.
	 */
	private final void processPhotoAction(UIHandler uiHandler, int actionType) {
		UIObject uiObj = uiHandler.getUIObject();
		if (uiObj != null) {
			PlayerCard card = uiObj.getPlayerCard();
			 if (actionType == UIHandler.ACTION_REFRESH) {
				updatePlayerPhotoUI(uiHandler, opePlayer,false);
			} else if (actionType == 0) {
				GWindow gwindow = uiHandler
						.getGWindowByEventType(3302);
				if (gwindow != null) {
					Photo choicePhoto = null;
					if (gwindow.focusWidget != null) {
						choicePhoto = (Photo) (gwindow.focusWidget.getObj());
					}
					GWidget actionGWidget = uiHandler.getActionGWidget();
					if (actionGWidget != null) {
						GWindow parentWindow = actionGWidget.getParentWindow();
						// A click inside style window 3311 stores the focus index plus one,
						// keeping 0 for no style: focus index 2 stores 3, and updatePlayerPhotoUI
						// turns 3 back into focus index 2.
						if (parentWindow != null
								&& parentWindow.getEventType() == 3311) {
							card.style = (byte) (parentWindow.focusIndex + 1);
						} else {
							int actionEventType = actionGWidget.getEventType();
							switch (actionEventType) {
							case 3303:
								// The camera opens only from an empty slot, after closing all UI;
								// on a filled slot event 3303 does nothing.
								if (choicePhoto == null) {
									UIHandler.closeAllUI();
									Photo.enterCamera((byte) 0);
								}
								break;
							case 3309:
								card.doChangeBG(uiHandler);
								break;
							case 3307:
								card.doChangeTitle(uiHandler);
								break;
							case 3310:
								card.doEnterSignModify(uiHandler);
								break;
							// View (11030) and delete (11029) act on the focused photo; the other
							// cases hand the card or player to their helpers.
							case 11030:
							case 11029:
								Photo.doMenuButton(uiHandler, actionEventType,
										choicePhoto, opePlayer);
								break;
							case 11037:
								PlayerCard.doPlayerCardSeeOrCreate(opePlayer,
										card, uiHandler);
								break;
							case 11221:
							case 11222:
								UIAction.doMenuButton(uiHandler,
										actionEventType, opePlayer);
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Action 109 redraws the skill list as non-init, keeping focus and scroll. Otherwise a widget
	 * click with a skill row focused in list 38 is passed to Skill.doMenuButton with the click's
	 * event type; rows without a skill are skipped.
	 */
	private final void processSkillListAction(UIHandler uiHandler,
			int actionType) {
		if (actionType == 109) {
			updatePlayerSkillUI(uiHandler, opePlayer, false);
		} else {
			GWindow gwindow = uiHandler
					.getGWindowByEventType(38);
			if (gwindow != null) {
				GWidget widget = gwindow.focusWidget;
				if (widget != null) {
					Skill skill = (Skill) widget.getObj();
					if (skill != null && actionType == 0) {
						GWidget actionGWidget = uiHandler.getActionGWidget();
						if (actionGWidget != null) {
							int eventType = actionGWidget.getEventType();
							Skill.doMenuButton(uiHandler, opePlayer, skill,
									eventType);
						}
					}
				}
			}
		}
	}

	/**
	 * Entry point for actions on the screens this listener serves; it routes by UI type and does
	 * nothing when no player is set. SpriteGuide.clearSpriteGuide runs after each routed action,
	 * including for UI types with no case.
	 */
	@Override
	public void processLayerAction(UIHandler uiHandler, int actionType) {
		if (opePlayer != null) {
			switch (uiHandler.getType()) {
			case UIHandler.UI_PLAYER_INFO:
				processPlayerInfoAction(uiHandler, actionType);
				break;
			case UIHandler.UI_TWICE_SURE://再次确认
				processTwiceSureAction(uiHandler, actionType);
				break;	
			case UIHandler.UI_PET:
			case UIHandler.UI_MERCENARY:
				processPetMerInfoAction(uiHandler, actionType);
				break;
			case UIHandler.UI_RAIDERS:
				processRaidersPlayerInfoAction(uiHandler, actionType);
				break;
			}
			SpriteGuide.clearSpriteGuide(uiHandler);
		}
	}

	@Override
	public void processLayerClose(UIHandler uiHandler) {
		uiHandler.close();
	}

	/**
	 * Rebuilds button row 59 for a mercenary from clones of library widget 1. Sub type 3 gets no
	 * buttons, sub type 0 gets the hire button (11136), and other sub types get rest (11132) or
	 * fight (11131), depending on whether the local player already has a mercenary with this
	 * groupId, followed by dismiss (11134). The handler is shown even when no button was added.
	 */
	public static void updateMerOpeMenu(UIHandler uiHandler,
			Mercenary mercenary) {
		if (uiHandler != null && mercenary != null) {
			GWindow gwindow = (GWindow) uiHandler
					.getGWidgetByEventType(59);
			if (gwindow != null) {
				gwindow.clear();
				GWidget buttonWidget = uiHandler
						.getLibGWidget(1);
				if (buttonWidget != null) {
					short subType = uiHandler.getSubType();
					if (subType != 3) {
						boolean isShop = false;
						if (subType == 0) {
							isShop = true;
						}
						if (isShop) {
							GLabel label = (GLabel) buttonWidget.getClone();
							label.setText("雇佣");
							label.setEventType(11136);
							gwindow.add(label);
						} else {
							Player player = GameWorld.myPlayer;
							if (player != null) {
								GLabel label = (GLabel) buttonWidget.getClone();
								boolean isFight = true;
								if (player.getMercenaryById(mercenary.groupId) == null) {
									isFight = false;
								}
								label.setText(isFight ? "休息" : "出战");
								label
										.setEventType(isFight ? 11132
												: 11131);
								gwindow.add(label);
							}
							GLabel label = (GLabel) buttonWidget.getClone();
							label.setText("解雇");
							label.setEventType(11134);
							gwindow.add(label);
						}
					}
					uiHandler.show();
				}
			}
		}
	}

	/**
	 * Rebuilds button row 59 for a pet from clones of library widget 4. Sub types 4 to 7 let a pet
	 * without petItem through. For the local player's own pet, sub type 4 hides widget 11130, adds
	 * only button 998 and returns; otherwise it adds rest or fight depending on whether this is
	 * the active pet, then release, item and three stone buttons. Any other pet gets 11130 hidden
	 * and 998, plus two composite buttons for sub type 4 and button 11329 for sub type 5.
	 */
	public static void updatePetOpeMenuNew(UIHandler uiHandler, MyPet pet) {
		boolean isPetComposite = (uiHandler.getSubType() == 4);
		boolean isPetRaiders = (uiHandler.getSubType() == 5);
		boolean isPlayerRaidersPet = (uiHandler.getSubType() == 6);
		boolean isCountryStoragePet = (uiHandler.getSubType() == 7);
		if (uiHandler != null && pet != null && (pet.petItem != null || isPetComposite || isPetRaiders||isPlayerRaidersPet||isCountryStoragePet)) {
			GWindow gwindow = (GWindow) uiHandler
					.getGWidgetByEventType(59);
			if (gwindow != null) {
				gwindow.clear();
				GWidget buttonGWidget = (GLabel) uiHandler.getLibGWidget(4);
				if (buttonGWidget != null) {
					if (uiHandler.getParent() != null) {
						uiHandler.getParent().getType();
					}
					if (pet.owner != null && pet.owner == GameWorld.myPlayer) {
						if (isPetComposite) {
							GLabel label = (GLabel) uiHandler.getGWidgetByEventType(11130);
							if(label != null){
								label.setShow(false);
							}
							GLabel label1 = (GLabel) buttonGWidget.getClone();
							label1.setText(GameText.getText(4));
							label1.setEventType(998);
							gwindow.add(label1);
							uiHandler.show();
							return;
						} else {
							if (pet == GameWorld.myPlayer.getPet()) {
								GLabel label = (GLabel) buttonGWidget.getClone();
								label.setText("休息");
								label
										.setEventType(11132);
								gwindow.add(label);
							} else {
								GLabel label = (GLabel) buttonGWidget.getClone();
								label.setText("出战");
								label
										.setEventType(11131);
								gwindow.add(label);
							}
						}
						GLabel label = (GLabel) buttonGWidget.getClone();
						label.setText("放生");
						label.setEventType(11134);
						gwindow.add(label);
						GLabel propButtton = (GLabel)buttonGWidget.getClone();
						propButtton.setText("道具");
						propButtton.setEventType(11135);
						gwindow.add(propButtton);
						
						GLabel revertbtn = (GLabel)buttonGWidget.getClone();
						revertbtn.setText("重生石");
						revertbtn.setEventType(11137);
						gwindow.add(revertbtn);
						GLabel washbtn = (GLabel)buttonGWidget.getClone();
						washbtn.setText("洗髓石");
						washbtn.setEventType(11138);
						gwindow.add(washbtn);
						GLabel chargeBtn = (GLabel)buttonGWidget.getClone();
						chargeBtn.setText("潜能石");
						chargeBtn.setEventType(11139);
						gwindow.add(chargeBtn);
					} else {
						GLabel label = (GLabel) uiHandler.getGWidgetByEventType(11130);
						if(label != null){
							label.setShow(false);
						}
						GLabel label1 = (GLabel) buttonGWidget.getClone();
						label1.setText(GameText.getText(4));
						label1.setEventType(998);
						gwindow.add(label1);
						if (isPetComposite) {
							GLabel label2 = (GLabel) buttonGWidget.getClone();
							label2.setText("立即合成");
							label2.setEventType(11327);
							gwindow.add(label2);
							GLabel label3 = (GLabel) buttonGWidget.getClone();
							label3.setText("选择材料");
							label3.setEventType(11328);
							gwindow.add(label3);
						}
						if (isPetRaiders) {
							GLabel label2 = (GLabel) buttonGWidget.getClone();
							label2.setText("攻略");
							label2.setEventType(11329);
							gwindow.add(label2);
						}
					}
					uiHandler.show();
				}
			}
		}
	}

	/**
	 * Fills the player info screen; tab -1 selects base tab 29.
	 */
	public static void updateDataToPlayerInfoUI(UIHandler uiHandler,
			Object objPlayer, int tabIndex, boolean isInit) {
		updateDataToPlayerPetMerInfoUI(uiHandler, objPlayer, tabIndex, isInit,
				false);
	}

	/**
	 * Fills the pet or mercenary info screen; tab -1 selects tab 60.
	 */
	public static void updateDataToPetMerInfoUI(UIHandler uiHandler,
			Object objPlayer, int tabIndex, boolean isInit) {
		updateDataToPlayerPetMerInfoUI(uiHandler, objPlayer, tabIndex, isInit,
				true);
	}

	/**
	 * Fills one tab of the info screen for objPlayer, which must be a Player; it becomes the frame
	 * object read by later actions. On init, every tab's content is detached from the frame first,
	 * the chosen tab adds its own, and the frame panel and tab bar are added back with that tab
	 * focused. Any exception, such as a failed cast or a missing widget, is caught and the rest of
	 * the update is skipped.
	 */
	private final static void updateDataToPlayerPetMerInfoUI(
			UIHandler uiHandler, Object objPlayer, int tabIndex,
			boolean isInit, boolean isPetMer) {
		if (uiHandler != null && objPlayer != null) {
			try {
				Player player = (Player) objPlayer;
				uiHandler.getFrameContainer().setObj(player); // 设置player信息

				if (tabIndex == -1) {
					if (isPetMer) {
						tabIndex = 60;
					} else {
						tabIndex = 29;
					}
				}
				// The album tab needs the card and photo list before drawing; they are fetched on
				// init when the UIObject has no card yet and stored on it for updatePlayerPhotoUI
				// and processPhotoAction.
				if (tabIndex == 34) {
					UIObject uiObj = (UIObject) uiHandler.getObj();
					if (isInit && uiObj.getPlayerCard() == null) {
						PlayerCard card = PlayerCard.doGetPlayerCard(player);

						uiObj.setPlayerCard(card);
						uiObj.object = Photo.doViewMyPhotoList();
					}

				}
				if (isInit) {
					cleanPlayerInfoTabGWidget(uiHandler, isPetMer);
				}
				switch (tabIndex) {
				case 29:
					updatePlayerBaseUI(uiHandler, player, isInit, false, true);
					break;
				case 30:
					updatePlayerAttributeUI(uiHandler, player, isInit);
					break;
				case 60:
					updatePlayerBaseUI(uiHandler, player, isInit, true, true);
					break;
				case 31:
					addSkillPanelTab(uiHandler);
					updatePlayerSkillUI(uiHandler, player, true);
					break;
				case 32:
					updatePlayerSocietyUI(uiHandler, player, isInit);
					break;
				case 34:
					// Album widgets are created from layout 33 the first time and registered with
					// the handler, so later calls find container 3301 by event type.
					if (isInit) {
						GContainer con = (GContainer) uiHandler
								.getGWidgetByEventType(3301);
						if (con == null) {
							UIHandler xmlUI = UIHandler
									.createUIFromXML(33);
							uiHandler.addEventGWidget(xmlUI);
							con = (GContainer) uiHandler
									.getGWidgetByEventType(3301);
						}
						uiHandler.getFrameContainer().add(con);
						con.show();
					}
					updatePlayerPhotoUI(uiHandler, player, isInit);
					break;
				}

				if (isInit) {
					addPlayerInfoTabGWidget(uiHandler, tabIndex);
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Detaches the content of every tab from the frame: the base widgets for pets/mercenaries or
	 * for players, then the skill panel, list, frame panel and tab bar. The builders later look
	 * these widgets up again through the handler and re-add them, so they must stay registered
	 * there.
	 */
	private final static void cleanPlayerInfoTabGWidget(UIHandler uiHandler,
			boolean isPetMer) throws Exception {
		GContainer frame = uiHandler.getFrameContainer();
		if (isPetMer) {
			GWidget gw = uiHandler
					.getGWidgetByEventType(55);
			frame.remove(gw, false);
			gw = uiHandler.getGWidgetByEventType(58);
			frame.remove(gw, false);

			gw = uiHandler.getGWidgetByEventType(59);
			frame.remove(gw, false);

		} else {
			GWidget gw1 = uiHandler
					.getGWidgetByEventType(3);
			frame.remove(gw1, false);
			gw1 = uiHandler
					.getGWidgetByEventType(5);

			frame.remove(gw1, false);
			gw1 = uiHandler.getGWidgetByEventType(4);
			frame.remove(gw1, false);
			gw1 = uiHandler
					.getGWidgetByEventType(3301);
			frame.remove(gw1, false);

		}
		GWidget gw = uiHandler
				.getGWidgetByEventType(37);
		frame.remove(gw, false);
		GWidget listWindow = uiHandler
				.getGWidgetByEventType(35);

		frame.remove(listWindow, false);

		GLinePanel framePanel = (GLinePanel) uiHandler
				.getGWidgetByEventType(54);
		frame.remove(framePanel, false);

		GWindow tagWindow = (GWindow) uiHandler
				.getGWidgetByEventType(2);
		frame.remove(tagWindow, false);
	}

	/**
	 * Re-adds frame panel 54 and tab bar 2 after the tab content, focusing the tab whose event
	 * type is tabEvent.
	 */
	private final static void addPlayerInfoTabGWidget(UIHandler uiHandler,
			int tabEvent) throws Exception {
		GLinePanel framePanel = (GLinePanel) uiHandler
				.getGWidgetByEventType(54);
		if (framePanel != null) {
			uiHandler.getFrameContainer().add(framePanel);
		}
		GWindow tagWindow = (GWindow) uiHandler
				.getGWidgetByEventType(2);
		
		if (tagWindow != null) {
			GWidget gwidget = tagWindow.getJavaChildByEvent(tabEvent);
			tagWindow.setFocus(gwidget);
			uiHandler.getFrameContainer().add(tagWindow);
		}
	}

	/**
	 * Fills the album tab from the UIObject's card and photo list. Slot i of window 3302 gets
	 * photo i or null: filled slots show their name line and, unless the photo is unchecked, view
	 * and delete buttons; empty slots show only the take-photo label. Then signature, style focus,
	 * title and background text come from the card. Exceptions, such as a missing card, end the
	 * update silently.
	 */
	public final static void updatePlayerPhotoUI(UIHandler uiHandler,
			Player player, boolean isInit) {
		try {
			UIObject uiObj = (UIObject) uiHandler.getObj();
			PlayerCard card = uiObj.getPlayerCard();
			Vector photoList = (Vector) uiObj.object;
			GWindow photoWindow = (GWindow) uiHandler
					.getGWidgetByEventType(3302);

			if (photoWindow != null) {
				for (int i = 0; i < photoWindow.getChildNum(); i++) {
					GContainer child = (GContainer) photoWindow
							.getJavaChild(i);
					if (child != null) {

						Photo photo = null;
						if (photoList != null && i < photoList.size()) {
							photo = (Photo) photoList.elementAt(i);
						}
						child.setObj(photo);
						GLabel nameLabel = (GLabel) child
								.getJavaChildByEvent(3305);
						GLabel takePhotoLabel = (GLabel) child
								.getJavaChildByEvent(3304);

						GLabel viewButtonLabel = (GLabel) child
								.getJavaChildByEvent(11030);
						GLabel deleteButtonLabel = (GLabel) child
								.getJavaChildByEvent(11029);

						if (photo != null) {
							if (takePhotoLabel != null) {
								takePhotoLabel.setShow(false);
							}
							if (nameLabel != null) {
								nameLabel
										.setText((i + 1) + "  "
												+ Photo.getListInfo(photo));
								nameLabel.setShow(true);
							}

							boolean isUnCheck = photo.isUnCheck();
							if (viewButtonLabel != null) {
								viewButtonLabel.setShow(!isUnCheck); // 未审核不提供查看
							}
							if (deleteButtonLabel != null) {
								deleteButtonLabel.setShow(!isUnCheck); // 未审核不提供删除
							}
						} else {
							if (takePhotoLabel != null) {
								takePhotoLabel.setShow(true);
							}
							if (nameLabel != null) {
								nameLabel.setShow(false);
							}

							if (viewButtonLabel != null) {
								viewButtonLabel.setShow(false);
							}
							if (deleteButtonLabel != null) {
								deleteButtonLabel.setShow(false);
							}
						}
					}
				}
				if (photoWindow.focusWidget == null) {
					photoWindow.setFirstFocus();
				}
			}
			GTextArea cardArea = (GTextArea) uiHandler
					.getGWidgetByEventType(3310);
			if (cardArea != null && !Tool.isNullText(card.signature)) {
				cardArea.setText(card.signature);
			}
			GWindow styleWindow = (GWindow) uiHandler
					.getGWidgetByEventType(3311);
			if (styleWindow != null) {
				// card.style is one-based, as processPhotoAction stores it; 0 or less means none
				// chosen and focuses the first style.
				if (card.style > 0) {
					styleWindow.setFocus(card.style - 1);
				} else {
					styleWindow.setFirstFocus();
				}
			}

			GLabel titleName = (GLabel) uiHandler
					.getGWidgetByEventType(3306);
			if (titleName != null) {
				titleName.setText(card.title);
			}

			GLabel bgLabel = (GLabel) uiHandler
					.getGWidgetByEventType(3308);
			if (bgLabel != null) {
				bgLabel.setText(PlayerCard.getBgText(card.background));
			}

		} catch (Exception e) {

		}

	}

	/**
	 * Fills list 35 with the society rows. The list and its row template 36 come from layout 31 on
	 * first use and are shared with the attribute tab, so the list is cleared before rows are
	 * added. Row order is the index order of SOCIETY_EXPLAIN and SOCIETY_CHANGE_TEXT.
	 */
	private final static void updatePlayerSocietyUI(UIHandler uiHandler,
			Player player, boolean isInit) throws Exception {
		GWindow attrWindow = (GWindow) uiHandler
				.getGWidgetByEventType(35);
		if (attrWindow == null) {
			UIHandler attrUIHandler = UIHandler
					.createUIFromXML(31);
			if (attrUIHandler != null) {
				attrWindow = (GWindow) attrUIHandler
						.getGWidgetByEventType(35);
				uiHandler.addEventGWidget(attrWindow);
				uiHandler
						.addEventGWidget(attrUIHandler
								.getGWidgetByEventType(36));
			}
		}
		uiHandler.getFrameContainer().add(attrWindow);
		attrWindow.clear();
		boolean hideMoney = (UIHandler.UI_RAIDERS == uiHandler
				.getType());

		GContainer choicePanel = (GContainer) uiHandler
				.getGWidgetByEventType(36);

		// Money rows are left out in the raiders view; processSocietyAction adds 3 to the focus
		// index there to keep rows and texts aligned.
		if (!hideMoney) {
			addPlayerAttributeToWindow(attrWindow, choicePanel,
					new Integer(ATTR_MONEY1),
					Player.getMoneyText(Model.MONEY1),
					player.get(Model.MONEY1) + "");
			addPlayerAttributeToWindow(attrWindow, choicePanel,
					new Integer(ATTR_MONEY2),
					Player.getMoneyText(Model.MONEY2),
					player.get(Model.MONEY2) + "");
			addPlayerAttributeToWindow(attrWindow, choicePanel,
					new Integer(ATTR_MONEY3),
					Player.getMoneyText(Model.MONEY3),
					player.get(Model.MONEY3) + "");
		}
		// These rows carry ATTR_ ids so the icon offset check applies; rows added without an id
		// carry a null object.
		addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
				ATTR_INTEGRAL), "荣誉积分", player.get(Model.INTEGRAL) + "");
		addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
				ATTR_ARENA), "竞技积分", player.arenaPoint + "");
		addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
				ATTR_SKY_ARENA), "天空挑战积分", player.skyarenaPoint + "");
		addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
				ATTR_COMBAT), "战斗力", player.combatPoint + "");
		player.getLevel();

		addPlayerAttributeToWindow(attrWindow, choicePanel, "附魔值", player
				.getEnchantValue()
				+ "/10000");
		addPlayerAttributeToWindow(attrWindow, choicePanel, "传奇经验",
				Tool.getMoneyText(player.exp2, 1) + "/"
						+ Tool.getMoneyText(player.expMax2, 1));
		
		// Status text: a default label; for a VIP player a VIP label with a level suffix from text
		// 177 when the level is above 1; otherwise, when getSuperQqLevel is positive, a second
		// membership label with the same kind of suffix. Last, if the local player is VIP with
		// getVipLevel2 above 0, the text becomes VIP plus that level, whichever player is shown.
		String strVip = "普通";
		if (GameWorld.isVip(player)) {
			String strVipLevel = "";

			if (player.getVipLevel() > 1) {
				strVipLevel = Utilities.manageString(GameText.getText(177),
						player.getVipLevel() + "");
			}

			String strvipname = "蓝钻";
			
			strVip = strvipname + strVipLevel;
		} else {
			if( player.getSuperQqLevel() > 0) {
				
				String strSuperQQ = "超Q";
				
				if (player.getSuperQqLevel() > 1) {
					strSuperQQ += Utilities.manageString(GameText.getText(177),
							player.getSuperQqLevel() + "");
				}
				strVip = strSuperQQ;
			}
		}
		
		if(GameWorld.myPlayer.getVipLevel2() > 0 && GameWorld.isVip(GameWorld.myPlayer)) {
			
			strVip = "VIP" + (int) GameWorld.myPlayer.getVipLevel2();
		}

		addPlayerAttributeToWindow(attrWindow, choicePanel, "地位", ""
				+ strVip);
		// The storage row shows player.get(15) over a fixed 60.
		addPlayerAttributeToWindow(attrWindow, choicePanel, "仓库格数",
				player.get(15) + "/60");
		addPlayerAttributeToWindow(attrWindow, choicePanel, "杀怪数", player.get(Model.KILL_COUNT)
				+ "");
		addPlayerAttributeToWindow(attrWindow, choicePanel, "PK胜利数", player.get(Model.PK_WIN_COUNT)
				+ "");
		addPlayerAttributeToWindow(attrWindow, choicePanel, "PK胜率",
				player.getPKWin() + "");
		addPlayerAttributeToWindow(attrWindow, choicePanel, "伴侣",
				Tool.isNullText(player.partnerName) ? "无" : player.partnerName);
		addPlayerAttributeToWindow(attrWindow, choicePanel, "师徒",
				player.getMasterFlag());
		addPlayerAttributeToWindow(attrWindow, choicePanel, "称号",
				Tool.isNullText(player.getTitle()) ? "无" : player.getTitle());
		addPlayerAttributeToWindow(attrWindow, choicePanel, "援军",
				Tool.isNullText(player.helpCountry) ? "无" : player.helpCountry);
		addPlayerAttributeToWindow(attrWindow, choicePanel, "暗恋",
				Tool.isNullText(player.lovePlayer) ? "无" : player.lovePlayer);

		attrWindow.setFirstFocus();
		uiHandler.show();
	}

	/**
	 * Adds skill tab panel 37 to the frame. On first use it loads layout 32 and registers the
	 * panel, list 38, row template 39, group header 40, SP label 21 and labels 3201 and 3202,
	 * which updatePlayerSkillUI looks up by event type.
	 */
	private final static void addSkillPanelTab(UIHandler uiHandler)
			throws Exception { // 添加技能标签面板
		if (uiHandler != null) {
			GWidget gw = uiHandler
					.getGWidgetByEventType(37);
			if (gw == null) {
				UIHandler skillUIHandler = UIHandler
						.createUIFromXML(32);
				if (skillUIHandler != null) {
					gw = skillUIHandler
							.getGWidgetByEventType(37);
					uiHandler.addEventGWidget(gw);
					uiHandler
							.addEventGWidget(skillUIHandler
									.getGWidgetByEventType(38));
					uiHandler
							.addEventGWidget(skillUIHandler
									.getGWidgetByEventType(39));
					uiHandler
							.addEventGWidget(skillUIHandler
									.getGWidgetByEventType(40));

					uiHandler
							.addEventGWidget(skillUIHandler
									.getGWidgetByEventType(21));

					GWidget subArrt = skillUIHandler.getGWidgetByEventType(
							3201);
					uiHandler.addEventGWidget(subArrt);
					GWidget totalArrt = skillUIHandler
							.getGWidgetByEventType(3202);
					uiHandler.addEventGWidget(totalArrt);
				}
			}
			uiHandler.getFrameContainer().add(gw);
		}
	}

	/**
	 * Rebuilds skill list 38 for player. Focus index and scroll position are saved before the list
	 * is cleared so a non-init refresh returns to the same place. Labels 3201 and 21 are hidden,
	 * and 3202 shows its own caption, when a pet is shown in sub type 5. Groups are added for
	 * skill types 1, 3, 2 and 4 in that order; an empty group adds nothing.
	 */
	public static void updatePlayerSkillUI(UIHandler uiHandler, Player player,
			boolean isInit) {
		if (uiHandler != null) {
			try {
				GWindow attrWindow = (GWindow) uiHandler
						.getGWidgetByEventType(38);

				int oldFocusIndex = attrWindow.focusIndex;
				int oldScrollPos = 0;
				if (attrWindow.getScrollBar() != null) {
					oldScrollPos = attrWindow.getScrollBar().getScrollPos();
				}

				attrWindow.clear();
				if (player != null) {

					boolean ispetcompositeshop = false;
					if (player instanceof MyPet
							&& uiHandler.getSubType() == 5) {
						ispetcompositeshop = true;
					} else {
						ispetcompositeshop = false;
					}

					GLabel glabel = (GLabel) uiHandler
							.getGWidgetByEventType(3201);
					if (glabel != null) {
						glabel.setShow(!ispetcompositeshop);
					}

					GLabel glabel1 = (GLabel) uiHandler
							.getGWidgetByEventType(21);
					if (glabel1 != null) {
						glabel1.setShow(!ispetcompositeshop);
					}

					GLabel glabel2 = (GLabel) uiHandler
							.getGWidgetByEventType(3202);
					if (glabel2 != null) {
						if (ispetcompositeshop) {
							glabel2.setShow(true);
							glabel2.setText("可领悟技能");
						} else {
							glabel2.setShow(false);
						}
					}

					GLabel title = (GLabel) uiHandler
							.getGWidgetByEventType(40);
					GContainer choicePanel = (GContainer) uiHandler
							.getGWidgetByEventType(39);
					updateSkillList(title, choicePanel, attrWindow, player,
							"被动技能", (byte) 1);

					updateSkillList(title, choicePanel, attrWindow, player,
							"主动技能", (byte) 3);
					updateSkillList(title, choicePanel, attrWindow, player,
							"自动释放", (byte) 2);
					updateSkillList(title, choicePanel, attrWindow, player,
							"阵型", (byte) 4);
					uiHandler.show();
					// Otherwise the saved focus and scroll are restored, the scroll as a negative
					// child offset.
					if (isInit || player.skillList.size() == 1) {// 第一次进入显示默认的项目
						attrWindow.setFirstFocus();
					} else {
						attrWindow.setPrevFocus(oldFocusIndex);
						attrWindow.setChildrenOffset(0, -oldScrollPos);
					}
					// SP label 21 is cast and used without a null check; a missing label throws
					// into the catch below after the list has been shown.
					GLabel spGWidget = (GLabel) uiHandler
							.getGWidgetByEventType(21);
					spGWidget.setText(player.get(Model.SP) + "");
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Adds one group to the skill list: a clone of header title, then a clone of row template
	 * choicePanel per skill with the skill as its object. Type 4 uses player.formationList instead
	 * of the filtered skill list. A pet that is not the local player's active pet, and any player
	 * other than the local one, get the auto-skill, initiative and action controls hidden.
	 */
	private final static void updateSkillList(GLabel title,
			GContainer choicePanel, GWindow attrWindow, Player player,
			String name, byte skillType) throws Exception {

		if (title != null && choicePanel != null && attrWindow != null
				&& player != null) {
			boolean isOtherPet = false;
			if (player.getType() == Model.TYPE_PET && player != GameWorld.myPlayer.getPet()) {
				isOtherPet = true;
			}
			boolean isOtherPlayer = false;
			if (player.getType() == Model.TYPE_PLAYER && player != GameWorld.myPlayer) {
				isOtherPlayer = true;
			}
			Vector skillList = Player.getSkillListByType(player.skillList,
					skillType);
			boolean isFormation = false;
			if (4 == skillType) {
				isFormation = true;
			}
			if (isFormation) {
				skillList = player.formationList;
			}
			if (skillList != null && skillList.size() > 0) {
				GLabel label = (GLabel) title.getClone();
				label.setText(name);
				attrWindow.add(label);
				for (int i = 0; i < skillList.size(); i++) {
					Skill skill = (Skill) skillList.elementAt(i);
					if (skill != null) {
						GContainer skillPanel = (GContainer) choicePanel
								.getClone();
						skillPanel.setObj(skill);
						int autoSkillID = player.getAutoSkillIndex(skill.id);
						GLabel label1 = (GLabel) skillPanel
								.getJavaChildByEvent(3102);
						if (label1 != null) {
							String autoStr = "";
							if (player.autoSkillID_Initiative == skill.id) {
								autoStr = "(" + GameText.getText(158) + ")";
							}
							String skillName = skill.name + "("
									+ skill.getRealLevelInfo() + ")";
							// Skills learned from a book get a star prefix on their name.
							if (skill.isLearnByBook) {
								skillName = "★" + skillName;
							}
							label1.setText(skillName);

						}
						GIcon icon = (GIcon) skillPanel
								.getJavaChildByEvent(11022);
						if (icon != null) {
							// Icon 11022 appears only in the type 2 group for models that are not
							// other pets, and shows the slot number.
							icon.setShow(!isOtherPet && skillType == 2);
							icon.setFocus(autoSkillID >= 0);
							// getAutoSkillIndex returns a negative value when the skill is not set to
							// auto. The icon then gets the number 0 and no focus; slot 0 shows as
							// 1.
							icon.setNumber(autoSkillID + 1);
							if (isOtherPlayer) {
								icon.setShow(false);
							}
						}

						GIcon icon2 = (GIcon) skillPanel
								.getJavaChildByEvent(11039);
						if (icon2 != null) {
							// Icon 11039 marks the default formation in the type 4 group; in the
							// type 3 group it marks the skill set as
							// player.autoSkillID_Initiative.
							if (skillType == 4) {
								icon2.setShow(true);
								icon2.setFocus(skill.isDefault);
							} else {
								icon2
										.setShow(!isOtherPet && skillType == 3);
								icon2
										.setFocus(player.autoSkillID_Initiative == skill.id);
							}
							if (isOtherPlayer) {
								icon2.setShow(false);
							}

						}
						GLabel label2 = (GLabel) skillPanel
								.getJavaChildByEvent(11020);
						if (label2 != null) {
							label2.setShow(!isOtherPet);
							if (isOtherPlayer) {
								label2.setShow(false);
							}
							// In the formation group, action label 11020 gets its own text.
							if (skillType == 4) {
								label2.setText("遗忘");
							}
						}
						attrWindow.add(skillPanel);
					}
				}
			}
		}
	}

	/**
	 * Fills list 35 with attribute rows, each carrying its ATTR_ id for processAttributeAction;
	 * the list and row template come from layout 31 on first use, shared with the society tab. HP
	 * and MP caps are added in the raiders view, legend level for player types and born status for
	 * pets. Optional attributes show when the level is above 10 or the value is positive, while
	 * the shield row at the end is added unconditionally.
	 */
	private final static void updatePlayerAttributeUI(UIHandler uiHandler,
			Player player, boolean isInit) throws Exception {
		GWindow attrWindow = (GWindow) uiHandler
				.getGWidgetByEventType(35);
		if (attrWindow == null) {
			UIHandler attrUIHandler = UIHandler
					.createUIFromXML(31);
			if (attrUIHandler != null) {
				attrWindow = (GWindow) attrUIHandler
						.getGWidgetByEventType(35);
				uiHandler.addEventGWidget(attrWindow);
				uiHandler
						.addEventGWidget(attrUIHandler
								.getGWidgetByEventType(36));
			}
		}
		uiHandler.getFrameContainer().add(attrWindow);
		attrWindow.clear();
		GContainer choicePanel = (GContainer) uiHandler
				.getGWidgetByEventType(36);
		if (uiHandler.getType() == UIHandler.UI_RAIDERS) { // 增加角色和宠物的血量显示
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
					ATTR_HP), "生命上限", player.get(Model.HPMAX) + "");
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
					ATTR_MP), "法力上限", player.get(Model.MPMAX) + "");

		}
		if (player.getType() == Model.TYPE_PLAYER) { // 传奇等级
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
					ATTR_LEVEL2), "传奇等级", Utilities.manageString(GameText.getText(177), player.get(Model.LEVEL2)+""));
		}
		if (player.getType() == Model.TYPE_PET || player.getType() == Model.TYPE_PET_MONSTER) {
			String strbornstatus = ((MyPet) player).getPetBornStatusInfo(
					true, 3, false);
			if (Tool.isNullText(strbornstatus)) {
				strbornstatus = "无";
			}
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
					ATTR_BORNSTATUS), "天生状态", strbornstatus);
		}

		addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
				ATTR_SPEED), "出手速度", player.get(Model.SPEED) + "");
		// Player types label the damage row as weapon damage; both show ATK_MIN~ATK_MAX.
		addPlayerAttributeToWindow(
				attrWindow,
				choicePanel,
				new Integer(ATTR_DMG),
				player.isPlayerType() ? "武器伤害" : "攻击力",
				(player.get(Model.ATK_MIN) + "~" + player
						.get(Model.ATK_MAX)));
		addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
				ATTR_ATK_TIME), "攻击次数", player.get(Model.ATK_TIME) + "");

		addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
				ATTR_ATK_STR), "劈砍攻击力",
				player.get(Model.ATK_STR) + "");
		addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
				ATTR_ATK_AGI), "穿刺攻击力",
				player.get(Model.ATK_AGI) + "");
		addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
				ATTR_ATK_MAGIC), "魔法攻击力",
				player.get(Model.ATK_MAGIC) + "");
		addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
				ATTR_DEF_STR), "劈砍防御力",
				player.get(Model.DEF_STR) + "");

		addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
				ATTR_DEF_AGI), "穿刺防御力",
				player.get(Model.DEF_AGI) + "");

		addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
				ATTR_DEF_MAGIC), "魔法防御力",
				player.get(Model.DEF_MAGIC) + "");

		addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
				ATTR_DODGE), "闪避", player.get(Model.DODGE) + "");
		addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
				ATTR_HIT_RATE), "物理命中", player.get(Model.HIT_RATE) + "");
		addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
				ATTR_HIT_MAGIC), "魔法命中", player.get(Model.HIT_MAGIC) + "");
		addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
				ATTR_CRITICAL), "致命点", player.get(Model.CRITICAL) + "");
		int getValue = 0;
		// 等级超过10时，所有附加属性都显示
		boolean isTitle = player.get(Model.LEVEL) > 10;
		// Example: at level 8 a WIL of 0 adds no row, at level 11 it adds a row showing 0, and at
		// level 8 a WIL of 5 adds the row.
		getValue = player.get(Model.WIL);
		if (isTitle || getValue > 0) {
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
					ATTR_WIL), "状态抵抗", getValue + "");
		}
		
		getValue = player.get(Model.TOUGH);
		if (isTitle || getValue > 0) {
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
					ATTR_TOUGH), "伤害减免", getValue + "");
		}
		getValue = player.get(Model.BLOCK);
		if (isTitle || getValue > 0) {
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
					ATTR_BLOCK), "格挡", getValue + "");
		}
		getValue = player.get(Model.BRK_ARMOR);
		if (isTitle || getValue > 0) {
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
					ATTR_BRK), "破甲", getValue + "");
		}
		getValue = player.get(Model.INSIGHT);
		if (isTitle || getValue > 0) {
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
					ATTR_INSIGHT), "洞察", getValue + "");
		}

		getValue = player.get(Model.DEF_FIELD);
		if (isTitle || getValue > 0) {
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
					ATTR_DEF_FIELD), "法力护盾", getValue + "");
		}
		getValue = player.get(Model.BACK);
		if (isTitle || getValue > 0) {
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
					ATTR_BACK), "反击", getValue + "");
		}

		getValue = player.get(Model.MAGIC_BACK);
		if (isTitle || getValue > 0) {
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
					ATTR_MAGIC_BACK), "魔法反馈", getValue + "");
		}
		getValue = player.get(Model.LIFE_ABSORPTION);
		if (isTitle || getValue > 0) {
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
					ATTR_GET_HP), "生命吸收", getValue + "");
		}
		getValue = player.get(Model.MANA_ABSORPTION);
		if (isTitle || getValue > 0) {
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
					ATTR_GET_MP), "法力吸收", getValue + "");
		}
		getValue = player.get(Model.MAGIC_PENETRATION);
		if (isTitle || getValue > 0) {
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
					ATTR_MAGIC_PEN), "魔法穿透", getValue + "");
		}
		getValue = player.get(Model.FORCE_HIT);
		if (isTitle || getValue > 0) {
			// Forced hit is the only row here with a percent sign appended to its value.
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
					ATTR_FORCE_HIT), "强制命中率", getValue + "%");
		}
		getValue = player.get(Model.HEAL_RECOVERY);
		if (isTitle || getValue > 0) {
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
					ATTR_AUTO_HP), "自动恢复生命", getValue + "");
		}
		getValue = player.get(Model.MANA_RECOVERY);
		if (isTitle || getValue > 0) {
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
					ATTR_AUTO_MP), "自动恢复法力", getValue + "");
		}
		getValue = player.get(Model.KEEPOUT_ATK_TIME);
		addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(
				ATTR_KEEPOUT_ATK_TIME), "免伤护盾", getValue + "");

		attrWindow.setFirstFocus();
		uiHandler.show();
	}

	/**
	 * Adds a row with a null object; processAttributeAction casts the row object, so these rows
	 * belong in lists read by position, such as the society list.
	 */
	private final static void addPlayerAttributeToWindow(GWindow attrWindow,
			GContainer attrLinePanel, String title, String value)
			throws Exception {
		addPlayerAttributeToWindow(attrWindow, attrLinePanel, null, title, value);
	}

	/**
	 * Clones the row template, sets its name (3102) and value (3103) labels, stores obj on the row
	 * and appends it. With a null template nothing is added, which would shift the society rows
	 * that processSocietyAction reads by position.
	 */
	private final static void addPlayerAttributeToWindow(GWindow attrWindow,
			GContainer attrLinePanel, Object obj, String title, String value)
			throws Exception {
		if (attrLinePanel != null) {
			GContainer choicePanel = (GContainer) attrLinePanel.getClone();
			GLabel nameLabel = (GLabel) choicePanel
					.getJavaChildByEvent(3102);

			if (nameLabel != null) {
				nameLabel.setText(title);
				if (obj != null && obj instanceof Integer) {
					int attr = ((Integer) obj).intValue();
					// 货币类属性显示对应的货币图标
					int moenyIcon = attr - ATTR_MONEY1;
					if(moenyIcon >= 0 && moenyIcon <= 5) {
						
						nameLabel.setIconValue((byte)moenyIcon, GLabel.SET_MONEY_ICON);
					}
				}
			}
			GLabel valueLabel = (GLabel) choicePanel
					.getJavaChildByEvent(3103);
			if (valueLabel != null) {

				valueLabel.setText(value);
			}
			choicePanel.setObj(obj);

			attrWindow.add(choicePanel);
		}
	}

	/**
	 * Draws the base panel for a player, pet or mercenary, taking staged stats from the handler's
	 * listener when it is a PlayerInfoUIAction. isTabChange re-adds the tab's content widgets,
	 * isInit writes level, id, name, job and other fixed fields, and each call refreshes name, HP
	 * and MP and, for players, CP, the confirm button and stat rows. Any exception ends the redraw
	 * silently.
	 */
	public final static void updatePlayerBaseUI(UIHandler uiHandler,
			Player player, boolean isInit, boolean isPetMer, boolean isTabChange) {
		try {
			UIListener listener = uiHandler.getListener();
			int[] buffAtt = null;
			short[] baseAtt = null;
			if (listener != null && listener instanceof PlayerInfoUIAction) {
				buffAtt = ((PlayerInfoUIAction) listener).buffAtt;
				baseAtt = ((PlayerInfoUIAction) listener).baseAtt;
			}

			MyPet pet = null;
			Mercenary mercenary = null;
			if (player instanceof MyPet)
				pet = (MyPet) player;
			else if (player instanceof Mercenary)
				mercenary = (Mercenary) player;

			// Content widgets were detached by cleanPlayerInfoTabGWidget on init; here they are
			// added back: 55, 58 and 59 for pets and mercenaries, 3, 5 and 4 for players.
			if (isTabChange) {
				// add to frame
				GContainer frame = uiHandler.getFrameContainer();
				if (isPetMer) {
					GWidget gw = uiHandler
							.getGWidgetByEventType(55);
					frame.add(gw);
					gw = uiHandler
							.getGWidgetByEventType(58);
					frame.add(gw);

					gw = uiHandler
							.getGWidgetByEventType(59);
					frame.add(gw);

				} else {
					GWidget gw1 = uiHandler
							.getGWidgetByEventType(3);
					frame.add(gw1);
					gw1 = uiHandler
							.getGWidgetByEventType(5);
					frame.add(gw1);
					gw1 = uiHandler
							.getGWidgetByEventType(4);
					frame.add(gw1);
				}
				uiHandler.show();
			}

			if (isInit) {
				GLabel label = (GLabel) uiHandler
						.getGWidgetByEventType(50);
				if (label != null) {
					label.setText(player.getLevel() + "");
				}

				label = (GLabel) uiHandler
						.getGWidgetByEventType(51);
				if (label != null) {
					label.setText(player.getClientUid(false));
				}

				label = (GLabel) uiHandler
						.getGWidgetByEventType(1);
				if (label != null) {
					label.setText(player.getName()
							+ " "
							+ Utilities.manageString(GameText.getText(177),
									player.getLevel() + "") + "(ID:"
							+ player.getClientUid(false) + ")");
				}

				label = (GLabel) uiHandler
						.getGWidgetByEventType(91);
				if (label != null) {
					label.setText(Utilities.manageString(GameText.getText(177),
							player.getLevel() + "")
							+ Define.getJobString(player.getJob()));
				}
				label = (GLabel) uiHandler
						.getGWidgetByEventType(92);
				if (label != null) {
					label.setText(Utilities.manageString(GameText.getText(177),
							player.getLevel2() + ""));
				}
			}

			GLabel label = (GLabel) uiHandler
					.getGWidgetByEventType(52);
			if (label != null) {
				label.setText(player.getName());
			}
			label = (GLabel) uiHandler
					.getGWidgetByEventType(9);
			if (label != null) {
				label.setText(player.get(Model.HP) + "/"
						+ player.get(Model.HPMAX));
			}

			GGameBar gameBar = (GGameBar) uiHandler
					.getGWidgetByEventType(8);
			if (gameBar != null) {
				gameBar.setValue(player.get(Model.HPMAX), player
						.get(Model.HP));
			}

			label = (GLabel) uiHandler
					.getGWidgetByEventType(11);
			if (label != null) {
				label.setText(player.get(Model.MP) + "/"
						+ player.get(Model.MPMAX));
			}

			gameBar = (GGameBar) uiHandler
					.getGWidgetByEventType(10);
			if (gameBar != null) {
				gameBar.setValue(player.get(Model.MPMAX), player
						.get(Model.MP));
			}

			if (isInit) {
				label = (GLabel) uiHandler
						.getGWidgetByEventType(13);
				if (label != null) {
					label.setText(player.get(Model.EXP) + "/"
							+ player.get(Model.EXPMAX));
				}
				gameBar = (GGameBar) uiHandler
						.getGWidgetByEventType(12);
				if (gameBar != null) {
					gameBar.setValue(player.get(Model.EXPMAX), player.get(Model.EXP));
				}
			}

			if (isInit) {
				label = (GLabel) uiHandler
						.getGWidgetByEventType(15);
				if (label != null) {
					label.setText(Define.getJobString(player.getJob()));
				}
				if (isPetMer) {
					if (pet != null) {
						boolean ispetcompositeshop = false;
						if (uiHandler.getSubType() == 4) {
							ispetcompositeshop = true;
						} else {
							ispetcompositeshop = false;
						}
						label = (GLabel) uiHandler
								.getGWidgetByEventType(62);
						if (label != null) {
							label.setText(pet.get(Model.PET_GROW_LEVEL) + "");
						}

						label = (GLabel) uiHandler
								.getGWidgetByEventType(64);
						if (label != null) {
							label.setText(Define.getGradeString((byte) pet.get(Model.PET_GRADE),
									true));
						}
						label = (GLabel) uiHandler
								.getGWidgetByEventType(66);
						if (label != null) {

							// In the composite shop (sub type 4), a pet not owned by the local
							// player shows its max age instead of its current age.
							if (ispetcompositeshop
									&& (pet.owner == null || pet.owner != GameWorld.myPlayer)) {
								label.setText("" + pet.petmaxage);
							} else {
								label.setText("" + pet.getPetAge());
							}
						}
						gameBar = (GGameBar) uiHandler
								.getGWidgetByEventType(6);
						if (gameBar != null) {
							// Gauge 6 shows pet.cp out of 10; gauges 80 and 81 show grow and
							// compre out of 100.
							gameBar.setValue(10, pet.cp);
						}
						gameBar = (GGameBar) uiHandler
								.getGWidgetByEventType(80);
						if (gameBar != null) {
							gameBar.setValue(100, pet.grow);
						}
						gameBar = (GGameBar) uiHandler
								.getGWidgetByEventType(81);
						if (gameBar != null) {
							gameBar.setValue(100, pet.compre);
						}

						label = (GLabel) uiHandler
								.getGWidgetByEventType(83);
						if (label != null) {

							// A grow or compre of -1 in the composite shop shows label 83 or 84
							// with its fixed text; otherwise the label is hidden.
							if (pet.grow == -1
									&& ispetcompositeshop) {
								label.setShow(true);
								label.setText("随机");
							} else {
								label.setShow(false);
							}
						}
						label = (GLabel) uiHandler
								.getGWidgetByEventType(84);
						if (label != null) {
							if (pet.compre == -1
									&& ispetcompositeshop) {
								label.setShow(true);
								label.setText("随机");
							} else {
								label.setShow(false);
							}
						}
						
						label = (GLabel) uiHandler
								.getGWidgetByEventType(82);
						if(label != null) {
						    if(pet.getVipLevel() > 0) {
						    	label.setIconValue(pet.getVipLevel2(), GLabel.SET_VIP_ICON);
								
							} else {
								label.setSetting(GLabel.SET_VIP_ICON, false);
							}
						}
					}
					if (mercenary != null) {
						
						GTextArea textArea = (GTextArea) uiHandler.getGWidgetByEventType(71);
						if (textArea!=null) {
							textArea.setText(mercenary.getInfo());
						}
						
						gameBar = (GGameBar) uiHandler
								.getGWidgetByEventType(74);
						if (gameBar != null) {
							gameBar.setValue(100, mercenary.strength);
						}
						label = (GLabel) uiHandler
								.getGWidgetByEventType(70);
						if (label != null) {
							label.setText(Define
									.getMercenaryFightString(mercenary.monstertype));
						}

						label = (GLabel) uiHandler
								.getGWidgetByEventType(65);
						if (label != null) {
							label.setText(Define
									.getAtkTypeString(mercenary.atkType));
						}
						label = (GLabel) uiHandler
								.getGWidgetByEventType(66);
						if (label != null) {
							// Cool-down text is set for non-follower mercenaries; the flag passed
							// is whether the parent screen's sub type is 0, with -1 used when
							// there is no parent.
							if (!mercenary.isFollower()) {
								int subType = -1;
								if (uiHandler.getParent() != null) {
									subType = uiHandler.getParent()
											.getSubType();
								}
								label.setText(mercenary
										.getCoolDownTime(subType == 0));
							}
						}
						GGameIcon gameIcon = (GGameIcon) uiHandler
								.getGWidgetByEventType(73);
						if (gameIcon != null) {
							if (!mercenary.isFollower()) {
								Model merPet = mercenary.getPet();
								gameIcon
										.setSprite(merPet != null ? merPet
												.createSprite(false) : null);
							}
						}
						// Focuses the first icon in the sprite's window when nothing there has
						// focus yet.
						if (gameIcon != null) {//选中
							GWindow iconWindow = gameIcon.getParentWindow();
							if(iconWindow!=null && iconWindow.focusWidget==null) {
								iconWindow.setFirstFocus();
							}
						}
					}
				} else {
					label = (GLabel) uiHandler
							.getGWidgetByEventType(14);
					if (label != null) {
						label.setText(Define.getRaceString(player.getRace()));
					}

					label = (GLabel) uiHandler
							.getGWidgetByEventType(16);
					if (label != null) {
						label.setText(player.getCountryRankStr());
					}

					label = (GLabel) uiHandler
							.getGWidgetByEventType(17);
					if (label != null) {
						label.setText(player.getCountryName());
					}

				}
			}

			// Players only: CP label 6; for pets widget 6 is the cp gauge set above.
			if (!isPetMer) {
				GLabel label3 = (GLabel) uiHandler
						.getGWidgetByEventType(6);
				if (label3 != null) {
					label3.setText(player.get(Model.CP) + "");
				}
			}

			if (!isPetMer) {
				GLabel attrConfirmButton = (GLabel) uiHandler
						.getGWidgetByEventType(44);
				if (attrConfirmButton != null) {
					// The confirm button shows while any staged stat differs from its snapshot.
					attrConfirmButton
							.setShow(isChangeAttValue(buffAtt, baseAtt));
				}
				GWindow attrWindow = (GWindow) uiHandler
						.getGWidgetByEventType(4);
	
				// defaultColor is copied from child 0's label 41 and used for unchanged staged
				// values; if child 0 is not a stat row it stays -1. When the listener is not a
				// PlayerInfoUIAction, baseAtt is null and the first stat row throws into the outer
				// catch.
				int defaultColor = -1;
				for (int i = 0; i < attrWindow.getChildNum(); i++) {
					GWidget childGW = attrWindow.getJavaChild(i);
					if (childGW == null || !(childGW instanceof GLinePanel)) {
						continue;
					}
					GLinePanel attrPanel = (GLinePanel) childGW;
					String attrName = null;
					int baseValue = 0;
					int attrID = 0;
					int baseBuffValue = 0;
					int addBuffValue = 0;
					// The row's event type, 24 to 28, picks the stat, its Model id and its slot in
					// the staged arrays; other children are skipped.
					switch (childGW.getEventType()) {
					case 24:
						attrName = "力量";
						baseValue = player.str;
						attrID = Model.STR;
						baseBuffValue = baseAtt[0];
						addBuffValue = buffAtt[0];

						break;
					case 25:
						attrName = "体质";
						baseValue = player.con;
						attrID = Model.CON;
						baseBuffValue = baseAtt[1];
						addBuffValue = buffAtt[1];
						break;
					case 26:
						attrName = "敏捷";
						baseValue = player.agi;
						attrID = Model.AGI;
						baseBuffValue = baseAtt[2];
						addBuffValue = buffAtt[2];
						break;
					case 27:
						attrName = "智力";
						baseValue = player.ilt;
						attrID = Model.ILT;
						baseBuffValue = baseAtt[3];
						addBuffValue = buffAtt[3];
						break;
					case 28:
						attrName = "感知";
						baseValue = player.wis;
						attrID = Model.WIS;
						baseBuffValue = baseAtt[4];
						addBuffValue = buffAtt[4];
						break;
					default:
						continue;
					}
					if (isInit) {
						GLabel label3 = (GLabel) attrPanel.getJavaChildByEvent(43);
						if (label3 != null) {
							label3.setText(attrName);
						}
						GLabel label4 = (GLabel) attrPanel
								.getJavaChildByEvent(41);
						if (label4 != null) {
							label4.setText(Player.getAttDesc(baseValue, player
									.get(attrID)));
						}
						// The row object is the attribute id doPlayerInfoAttrChange reads when +
						// or - is pressed.
						attrPanel.setObj(new Integer(attrID));
					}
					if (i == 0) {
						GLabel label3 = (GLabel) attrPanel
								.getJavaChildByEvent(41);
						if (label3 != null) {
							defaultColor = label3.getLabelColor();
						}
					}

					GLabel label3 = (GLabel) attrPanel
							.getJavaChildByEvent(42);
					setText(label3, addBuffValue, baseBuffValue, defaultColor);
				}
			} else {
				// Pets and mercenaries: labels 24 to 28 show the stat description only, with no
				// staging.
				GLabel label3 = (GLabel) uiHandler
						.getGWidgetByEventType(24);
				if (label3 != null) {
					label3.setText(Player.getAttDesc(player.str, player
							.get(Model.STR)));
				}

				GLabel label4 = (GLabel) uiHandler
						.getGWidgetByEventType(25);
				if (label4 != null) {
					label4.setText(Player.getAttDesc(player.con, player
							.get(Model.CON)));
				}
				GLabel label5 = (GLabel) uiHandler
						.getGWidgetByEventType(26);
				if (label5 != null) {
					label5.setText(Player.getAttDesc(player.agi, player
							.get(Model.AGI)));

				}

				GLabel label6 = (GLabel) uiHandler
						.getGWidgetByEventType(27);
				if (label6 != null) {
					label6.setText(Player.getAttDesc(player.ilt, player
							.get(Model.ILT)));
				}
				GLabel label7 = (GLabel) uiHandler
						.getGWidgetByEventType(28);
				if (label7 != null) {
					label7.setText(Player.getAttDesc(player.wis, player
							.get(Model.WIS)));

				}

			}
			if (isInit) {
				GGameIcon gameIcon = (GGameIcon) uiHandler
						.getGWidgetByEventType(7);
				// Follower mercenaries keep their existing sprite.
				if (gameIcon != null && (mercenary==null || !mercenary.isFollower())) {
					gameIcon.setSprite(GameSprite.cloneSprite(player
							.getPlayerSprite()));
				}
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Asks the server to drop skill from player (type 1 for pets, 0 otherwise) and waits. On
	 * success the reply is read in a fixed order: skill id, new SP, money type, new money amount.
	 * The skill named in the reply is removed, SP set and the money applied to the local player;
	 * when that skill is not found nothing changes locally.
	 */
	public static void doDropSkill(Player player, Skill skill) {
		byte skillType = 0;
		if (player.getType() == Model.TYPE_PET)
			skillType = 1;
		
		Message msg = MsgHandler.createDropSkill(skill.id, skillType);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			int skillID = msg.getInt();
			int newSP = msg.getInt();
			byte moneyType = msg.getByte();
			int newMoney = msg.getInt();
			Skill dropSkill = player.getSkillByID(skillID);
			if (dropSkill != null) {
				player.removeSkill(dropSkill);
				player.sp = newSP;
				GameWorld.myPlayer.setMoneyByType(moneyType, newMoney);
			}
		}
	}

	/**
	 * Template for id index, or an empty string outside the array.
	 */
	public static String getAttributeText(int index) {
		return index >= 0 && index < ATTRIBUTE_TEXT.length ? ATTRIBUTE_TEXT[index]
				: "";
	}

	/**
	 * Computes the value rows for ATTRIBUTE_TEXT. A new Player t at the viewed player's level is
	 * the opponent for each Battle.calc, so defence, magic hit, critical, block, counter, magic
	 * feedback and insight are computed against an equal-level opponent. Rows follow ATTR_ id
	 * order, with empty rows for templates that take no value.
	 */
	private void initAttributeText(Player player) {
		Player t = new Player();
		t.setLevel(player.getLevel());
		Battle battle = new Battle();
		
		String level = player.getLevel() + "";
		String atkMin = player.get(Model.ATK_MIN) + "";
		String atkMax = player.get(Model.ATK_MAX) + "";
		String hitTime = player.get(Model.ATK_TIME) + "";
		String defStr = battle.calc(Battle.CALC_DEF_STR, player, t, null) + "";
		String defAgi = battle.calc(Battle.CALC_DEF_AGI, player, t, null) + "";
		String defMagic = battle.calc(Battle.CALC_DEF_MAGIC, player, t, null)
				+ "";
		int tempValue = battle.calc(Battle.CALC_MAGIC_HIT, player, t, null);
		// Magic hit is capped at 100 and WIL at 700 before display.
		if (tempValue > 100) {
			tempValue = 100;
		}
		String hitMagic = tempValue + "";
		String magicDmg = Tool.getPointValue(
				player.get(Model.HIT_MAGIC), 1);
		String criRate = battle.calc(Battle.CALC_CRITICAL, player, t, null) + "";

		tempValue = player.get(Model.WIL);
		if (tempValue > 700) {
			tempValue = 700;
		}
		String wil = Tool.getPointValue(tempValue, 1);

		String tough = Tool.getPointValue(player.get(Model.TOUGH), 1);

		String block = battle.calc(Battle.CALC_BLOCK, player, t, null) + "";
		String brk = player.get(Model.BRK_ARMOR) + "";
		String magicPen = player.get(Model.MAGIC_PENETRATION) + "";
		String forceRate = player.get(Model.FORCE_HIT) + "";
		String autoHP = player.get(Model.HEAL_RECOVERY) + "";
		String autoMP = player.get(Model.MANA_RECOVERY) + "";
		String back = battle.calc(Battle.CALC_BACK, player, t, null) + "";
		String magicBack = battle.calc(Battle.CALC_MAGIC_BACK, player, t, null) + "";
		String getHP = Tool.getPointValue(player.get(Model.LIFE_ABSORPTION), 1) + "";
		String getMP = Tool.getPointValue(player.get(Model.MANA_ABSORPTION), 1) + "";
		String insight = battle.calc(Battle.CALC_INSIGHT, player, t, null) + "";
		Utilities.manageString(GameText.getText(177), player
				.getLevel2()
				+ "");
		// Legend-level bonus as the difference between current and old caps, signed for display:
		// 1200 against 1000 gives +200, no change gives 0, and a drop of 50 gives -50.
		int Lv2Hp = player.get(Model.HPMAX) - player.getOld(Model.HPMAX);
		String strLv2Hp = null;
		if (Lv2Hp > 0) {
			strLv2Hp = "+" + Lv2Hp;
		} else {
			strLv2Hp = Lv2Hp + "";
		}
		int Lv2Mp = player.get(Model.MPMAX) - player.getOld(Model.MPMAX);
		String strLv2Mp = null;
		if (Lv2Mp > 0) {
			strLv2Mp = "+" + Lv2Mp;
		} else {
			strLv2Mp = Lv2Mp + "";
		}

		String strhp = player.get(Model.HP) + "/" + player.get(Model.HPMAX);
		String strmp = player.get(Model.MP) + "/" + player.get(Model.MPMAX);

		String petbornStatusInfo = "";
		if (player.getType() == Model.TYPE_PET || player.getType() == Model.TYPE_PET_MONSTER ) {
			petbornStatusInfo = ((MyPet) player).getPetBornStatusInfo(false, 0,
					true);
			if (Tool.isNullText(petbornStatusInfo)) {
				petbornStatusInfo = "该宠物并不拥有天生状态。";
			} else {
				petbornStatusInfo = "宠物拥有以下天生状态：\n" + petbornStatusInfo;
			}
		}
		// Each row must hold as many values as its template has %U slots; ATTR_FORCE_HIT passes a
		// fixed 70 as its second value.
		String[][] text = new String[][] { new String[] { strhp }, // 生命
				new String[] { strmp },// 法力
				new String[] { strLv2Hp, strLv2Mp },// 传奇等级
				new String[] { petbornStatusInfo },// 天生状态
				new String[] {}, new String[] { atkMin + "~" + atkMax },// 攻击
				new String[] { hitTime },// 次数
				new String[] {}, new String[] {}, new String[] {},
				new String[] { level, defStr },// 劈砍防御
				new String[] { level, defAgi },// 穿刺防御
				new String[] { level, defMagic },// 魔法防御
				new String[] {}, new String[] {},
				new String[] { level, hitMagic, magicDmg },// 魔法命中
				new String[] { level, criRate },// 致命
				new String[] { wil, wil },// 状态抵抗
				new String[] { tough, tough },// 伤害减免
				new String[] { level, block },// 格挡
				new String[] { brk },// 破甲
				new String[] { magicPen },// 魔法穿透
				new String[] { forceRate, "70" },// 必中
				new String[] { autoHP },// 回复生命
				new String[] { autoMP },// 回复法力
				new String[] {}, new String[] { back, back },// 反击
				new String[] { magicBack, magicBack },// 魔法反馈
				new String[] { getHP },// 生命吸收
				new String[] { getMP },// 法力吸收
				new String[] { insight },// 洞察
				new String[] { String.valueOf(player.get(Model.KEEPOUT_ATK_TIME))} // 免伤护盾

		};
		CHANGE_TEXT=text;
	}

	/**
	 * Rebuilds CHANGE_TEXT from opePlayer, then formats the template for index; indices outside
	 * CHANGE_TEXT get a fallback text.
	 */
	public String getPlayerAttributeText(int index) {
		initAttributeText(opePlayer);
		return index >= 0 && index < CHANGE_TEXT.length ? Utilities
				.manageString(getAttributeText(index), CHANGE_TEXT[index])
				: "尚无描述！";
	}
	/**
	 * Computes the value rows for SOCIETY_EXPLAIN from player; a null player leaves the previous
	 * rows. Descriptions from the two title slots are joined, with a fallback line when neither is
	 * set. Rows follow SOCIETY_EXPLAIN order, with empty rows for texts without a slot.
	 */
	private void initSocietyText(Player player) {
		if (player != null) {

			String money1 = player.get(Model.MONEY1) + "";
			String money2 = player.get(Model.MONEY2) + "";
			String money3 = player.get(Model.MONEY3) + "";
			String tempStr = "";
			if (player.titlePower1 > 0) {
				tempStr += Define.getPowerDesc(player.titlePower1,
						player.titlePowerValue1);
			}
			if (player.titlePower2 > 0) {
				tempStr += Define.getPowerDesc(player.titlePower2,
						player.titlePowerValue2);
			}
			if (Tool.isNullText(tempStr)) {
				tempStr = "使用新的称号，可让角色获得称号附带的所有属性。";
			}
			String titlePowerDesc = tempStr;
			String strvip = "蓝钻";
			if (!GameWorld.isVip(player) && player.getSuperQqLevel() > 0) {
				strvip = "超Q";
			}
			String[] strVipInfos = {
					"\u672c\u8d26\u53f7\u6240\u6709\u89d2\u8272\u5747\u62e5\u6709VIP\u7279\u6743:\n1.\u62e5\u6709/c00ff00VIP\u7cbe\u7075/p\uff0c\u4e13\u4eab\u5b88\u62a4\u7cbe\u7075\u5c5e\u6027\u52a0\u6210\u3002\n2.\u62e5\u6709/c00ff00VIP\u5c0a\u8d35\u8eab\u4efd\u6807\u8bc6/p\u663e\u793a\u3002\n3.\u62e5\u6709/c00ff00VIP\u5546\u5e97/p\u8d2d\u4e70\u6743\u9650\u3002\n4.\u62e5\u6709/c00ff00VIP\u9053\u5177\u548c\u88c5\u5907/p\u4f7f\u7528\u7279\u6743\u3002\n5.\u62e5\u6709/c00ff00VIP\u4e13\u4eab\u6210\u5c31/p\u3002\n6.\u8fdb\u884c/c00ff00VIP\u7b54\u9898/p\uff0c\u6bcf\u5929\u83b7\u53d6\u4e30\u5bcc\u5956\u52b1\u3002\n7.\u62e5\u6709/c00ff00VIP\u79c1\u4eba\u4ed3\u5e93/p\u3002\n8.\u6bcf\u5929\u767b\u5f55\uff0c\u5747\u53ef\u83b7\u8d60/c00ff00VIP\u4e13\u4eab\u793c\u7269/p\u3002\n9.\u4f7f\u7528\u7194\u7089\u5546\u5e97\u65f6\uff0c\u62e5\u6709\u66f4\u591a\u7684\u7194\u70bc\u6b21\u6570\u3002\n10.\u6bcf\u65e5\u6d3b\u8dc3\u5ea6+100\u3002",
					"\u672c\u8d26\u53f7\u6240\u6709\u89d2\u8272\u5747\u62e5\u6709VIP\u7279\u6743:\n1.\u62e5\u6709/c00ff00VIP\u7cbe\u7075/p\uff0c\u4e13\u4eab\u5b88\u62a4\u7cbe\u7075\u5c5e\u6027\u52a0\u6210\u3002\n2.\u62e5\u6709/c00ff00VIP\u5c0a\u8d35\u8eab\u4efd\u6807\u8bc6/p\u663e\u793a\u3002\n3.\u62e5\u6709/c00ff00VIP\u5546\u5e97/p\u8d2d\u4e70\u6743\u9650\u3002\n4.\u62e5\u6709/c00ff00VIP\u9053\u5177\u548c\u88c5\u5907/p\u4f7f\u7528\u7279\u6743\u3002\n5.\u62e5\u6709/c00ff00VIP\u4e13\u4eab\u6210\u5c31/p\u3002\n6.\u8fdb\u884c/c00ff00VIP\u7b54\u9898/p\uff0c\u6bcf\u5929\u83b7\u53d6\u4e30\u5bcc\u5956\u52b1\u3002\n7.\u62e5\u6709/c00ff00VIP\u79c1\u4eba\u4ed3\u5e93/p\u3002\n8.\u6bcf\u5929\u767b\u5f55\uff0c\u5747\u53ef\u83b7\u8d60/c00ff00VIP\u4e13\u4eab\u793c\u7269/p\u3002\n9.\u4f7f\u7528\u7194\u7089\u5546\u5e97\u65f6\uff0c\u62e5\u6709\u66f4\u591a\u7684\u7194\u70bc\u6b21\u6570\u3002\n10.\u6bcf\u65e5\u6d3b\u8dc3\u5ea6+100\u3002\n",
					"VIP2\u7279\u6743\uff08\u4ec5\u9650\u672c\u89d2\u8272\uff09:\n1.\u62e5\u6709/c00ff00VIP1/p\u6240\u6709\u7279\u6743\u3002\n2.\u5728VIP1\u539f\u6709\u57fa\u7840\u4e0a/c00ff00\u589e\u52a0VIP\u7b54\u9898\u6b21\u6570/p\u3002\n3.\u62e5\u6709/c00ff00VIP2\u6bcf\u65e5\u767b\u9646\u793c\u5305/p\u3002\n4.\u5728VIP1\u539f\u6709\u57fa\u7840\u4e0a/c00ff00\u589e\u52a0VIP\u7194\u70bc\u6b21\u6570/p\u3002\n5.\u62e5\u6709/c00ff00\u4e13\u5c5eVIP\u5546\u5e97/p\u3002\n6.\u63d0\u5347\u597d\u53cb\u3001\u5c4f\u853d\u540d\u5355\u4e0a\u9650\u3002\n",
					"VIP3\u7279\u6743\uff08\u4ec5\u9650\u672c\u89d2\u8272\uff09:\n1.\u62e5\u6709/c00ff00VIP2/p\u6240\u6709\u7279\u6743\u3002\n2.\u5728VIP2\u539f\u6709\u57fa\u7840\u4e0a/c00ff00\u589e\u52a0VIP\u7b54\u9898\u6b21\u6570/p\u3002\n3.\u62e5\u6709/c00ff00VIP3\u6bcf\u65e5\u767b\u9646\u793c\u5305/p\u3002\n4.\u5728VIP2\u539f\u6709\u57fa\u7840\u4e0a/c00ff00\u589e\u52a0VIP\u7194\u70bc\u6b21\u6570/p\u3002\n",
					"VIP4\u7279\u6743\uff08\u4ec5\u9650\u672c\u89d2\u8272\uff09:\n1.\u62e5\u6709/c00ff00VIP3/p\u6240\u6709\u7279\u6743\u3002\n2.\u62e5\u6709/c00ff00VIP4\u4e13\u4eab\u79f0\u53f7\u6210\u5c31/p\u3002\n",
					"VIP5\u7279\u6743\uff08\u4ec5\u9650\u672c\u89d2\u8272\uff09:\n1.\u62e5\u6709/c00ff00VIP4/p\u6240\u6709\u7279\u6743\u3002\n2.\u62e5\u6709/c00ff00VIP5\u4e13\u4eab\u79f0\u53f7\u6210\u5c31/p\u3002\n3.\u62e5\u6709/c00ff00VIP5\u4e13\u4eabVIP\u94bb\u77f3\u989c\u8272\u8bc6\u522b/p\u3002\n4.\u62e5\u6709/c00ff00\u4e13\u5c5eVIP\u5546\u5e97/p\u3002\n5.\u63d0\u5347\u597d\u53cb\u3001\u5c4f\u853d\u540d\u5355\u4e0a\u9650\u3002\n",
					"VIP6\u7279\u6743\uff08\u4ec5\u9650\u672c\u89d2\u8272\uff09:\n1.\u62e5\u6709/c00ff00VIP5/p\u6240\u6709\u7279\u6743\u3002\n2.\u62e5\u6709/c00ff00VIP6\u4e13\u4eab\u79f0\u53f7\u6210\u5c31/p\u3002\n3.\u62e5\u6709/c00ff00VIP6\u4e13\u4eabVIP\u94bb\u77f3\u989c\u8272\u8bc6\u522b/p\u3002\n4.\u62e5\u6709/c00ff00\u4ea4\u6613\u6240\u7a0e\u7387\u51cf\u514d/p\u3002\n5./c00ff00\u804a\u5929\u514d\u9664\u5c0f\u5587\u53ed/p\u3002\n6.\u7f29\u77ed/c00ff00\u4e16\u754c\u9891\u9053/p\u6bcf\u6b21\u804a\u5929\u65f6\u95f4\u95f4\u9694\u3002\n",
					"VIP7\u7279\u6743\uff08\u4ec5\u9650\u672c\u89d2\u8272\uff09:\n1.\u62e5\u6709/c00ff00VIP6/p\u6240\u6709\u7279\u6743\u3002\n2.\u62e5\u6709/c00ff00VIP7\u4e13\u4eab\u79f0\u53f7\u6210\u5c31/p\u3002\n3.\u62e5\u6709/c00ff00VIP7\u4e13\u4eabVIP\u94bb\u77f3\u989c\u8272\u8bc6\u522b/p\u3002\n4.\u5728\u539f\u6709VIP\u6743\u9650VIP\u4ed3\u5e93\u57fa\u7840\u4e0a/c00ff00\u589e\u52a0\u4ed3\u5e93\u683c\u6570\uff0812\u683c\uff09/p\u3002\n",
					"VIP8\u7279\u6743\uff08\u4ec5\u9650\u672c\u89d2\u8272\uff09:\n1.\u62e5\u6709/c00ff00VIP7/p\u6240\u6709\u7279\u6743\u3002\n2.\u62e5\u6709/c00ff00VIP8\u4e13\u4eab\u79f0\u53f7\u6210\u5c31/p\u3002\n3.\u62e5\u6709/c00ff00VIP8\u4e13\u4eabVIP\u94bb\u77f3\u989c\u8272\u8bc6\u522b/p\u3002\n4.\u62e5\u6709/c00ff00\u4e00\u952e\u9053\u5177\u4f7f\u7528\u3001\u5408\u6210\u3001\u51fa\u552e\u529f\u80fd/p\u3002\n5.\u62e5\u6709\u4e13\u5c5e/c00ff00VIP\u5546\u5e97/p\u3002\n6.\u62e5\u6709/c00ff00VIP\u5546\u5e97\u9053\u5177\u4ef7\u683c\u4f18\u60e0/p\u3002\n7.\u63d0\u5347\u597d\u53cb\u3001\u5c4f\u853d\u540d\u5355\u4e0a\u9650\u3002\n",
					"VIP9\u7279\u6743\uff08\u4ec5\u9650\u672c\u89d2\u8272\uff09:\n1.\u62e5\u6709/c00ff00VIP8/p\u6240\u6709\u7279\u6743\u3002\n2.\u62e5\u6709/c00ff00VIP9\u4e13\u4eab\u79f0\u53f7\u6210\u5c31/p\u3002\n3.\u62e5\u6709/c00ff00VIP9\u4e13\u4eabVIP\u94bb\u77f3\u989c\u8272\u8bc6\u522b/p\u3002\n4.\u62e5\u6709/c00ff00\u9891\u9053\u804a\u5929\u5b57\u4f53\u53d8\u8272/p\u3002\n" };
			
			// The privilege text is picked by the local player's getVipLevel2(), whichever player
			// is shown.
			String strvipInfo = strVipInfos[GameWorld.myPlayer.getVipLevel2()];
			String vipInfo = Utilities.manageString("开通%U后，",strvip) + strvipInfo;
			// For the local player with VIP, vipInfo drops its opening prefix and becomes a
			// newline plus the privilege text.
			if (player == GameWorld.myPlayer) {
				long time = 0;
				if (GameWorld.isVip(player)) {
					
					if (player.bag != null) {

						Item item = player.bag.getItem(17);
						if (item != null) {
							time = item.expireTime - System.currentTimeMillis();
						}
					}
					Utilities.manageString("您的%U期限还剩下:%U", new String[]{strvip,ListPlayer.getTime(time)  + "\n" + strvipInfo});
					vipInfo ="\n" + strvipInfo;

				}
			}
			String[][] text = new String[][] { 
					new String[] { money1 }, // 黄金
					new String[] { money2 },// 金叶
					new String[] { money3 }, // 铜钱
					new String[] {}, new String[] {}, new String[] {},
					new String[] { player.combatPoint + "" }, // 战力
					new String[] { player.getEnchantValue()+ "" }, // 附魔
					new String[] { player.exp2 + "" , player.expMax2 + "" }, //传奇经验
					new String[] { vipInfo }, 
					new String[] {}, new String[] {}, new String[] {},
					new String[] {}, new String[] {}, new String[] {},
					new String[] { titlePowerDesc }, 								//称号属性
					new String[] {}, new String[] {} };
			SOCIETY_CHANGE_TEXT=text;
		}

	}
	
	/**
	 * Rebuilds SOCIETY_CHANGE_TEXT from opePlayer, then formats the text at index; indices outside
	 * SOCIETY_EXPLAIN get a fallback.
	 */
	public String getSocietyExplain(int index) {
		initSocietyText(opePlayer);
		return index >= 0 && index < SOCIETY_EXPLAIN.length ? Utilities
				.manageString(SOCIETY_EXPLAIN[index], SOCIETY_CHANGE_TEXT[index]) : "尚无描述！";
	}
	
	
	/**
	 * Fills one tab of the raiders player view: 12702 status and equipment (the default for -1),
	 * 12703 attributes, 12704 skills, 12705 society. On init the tab contents are detached first;
	 * the tab bar is put back on every call that does not throw. Exceptions end the update
	 * silently.
	 */
	public static final void updateDataToRadiersPlayerInfoUI(
			UIHandler uiHandler, Object objPlayer, int tabIndex,
			boolean isInit) {
		if (uiHandler != null && objPlayer != null) {
			try {
				Player player = (Player) objPlayer;
				uiHandler.getFrameContainer().setObj(player); // 设置player信息
				if (tabIndex == -1) {
					tabIndex = 12702;
				}
				if (isInit) {
					cleanRadiersPlayerInfoTabGWidget(uiHandler);
				}
				switch (tabIndex) {
				case 12702:
					  	// The status tab shows a copy of the player sprite, equipment icons from
					  	// the bag, and the stat rows.
					  	GGameIcon sprieIcon = (GGameIcon)uiHandler.getGWidgetByEventType(33);
						if(sprieIcon != null) {
						    sprieIcon.setSprite(GameSprite.cloneSprite(player.getPlayerSprite()));
						}
						UIHandler.updateBagEquipItemToGIcon(uiHandler,player.bag);
						updateRaidersPlayerBaseUI(uiHandler, player, isInit, true);//显示状态装备
					break;
				case 12703:
					updatePlayerAttributeUI(uiHandler, player, isInit);
					break;
				case 12704:
					addSkillPanelTab(uiHandler);
					updatePlayerSkillUI(uiHandler, player, true);
					break;
				case 12705:
					updatePlayerSocietyUI(uiHandler, player, isInit);
					break;
				}
				addRaidersPlayerInfoTabGWidget(uiHandler, tabIndex);
			} catch (Exception e) {

			}
		}
	}
	
	/**
	 * Detaches the raiders tab contents (container 12708, skill panel 37, list 35) from the frame;
	 * later calls find them again through the handler.
	 */
	private final static void cleanRadiersPlayerInfoTabGWidget(UIHandler uiHandler)throws Exception {
		GContainer frame = uiHandler.getFrameContainer();
		GWidget gw = uiHandler.getGWidgetByEventType(12708);
		frame.remove(gw, false);
		
		gw = uiHandler.getGWidgetByEventType(37);
		frame.remove(gw, false);
		
		GWidget listWindow = uiHandler
				.getGWidgetByEventType(35);
		frame.remove(listWindow, false);

	}
	
	/**
	 * Draws stat rows in window 12706 as updatePlayerBaseUI does for players, then, on a non-init
	 * call, refreshes the item description in the frame's top message frame for the focused
	 * equipment slot. The stat loop dereferences the staged arrays, so it relies on the listener
	 * being a PlayerInfoUIAction.
	 */
	public final static void updateRaidersPlayerBaseUI(UIHandler uiHandler, Player player,
			boolean isInit, boolean isTabChange) {
		try {
			
			GLabel glabel = (GLabel)uiHandler.getGWidgetByEventType(12707);
			if(glabel != null) {
			    glabel.setText(player != null?player.getName() + player.getClientUid(true):"");
			}
			UIListener listener = uiHandler.getListener();
			int[] buffAtt = null;
			short[] baseAtt = null;
			if (listener != null && listener instanceof PlayerInfoUIAction) {
				buffAtt = ((PlayerInfoUIAction) listener).buffAtt;
				baseAtt = ((PlayerInfoUIAction) listener).baseAtt;
			}

			GLabel attrConfirmButton = (GLabel) uiHandler
					.getGWidgetByEventType(44);
			if (attrConfirmButton != null) {
				attrConfirmButton
						.setShow(isChangeAttValue(buffAtt, baseAtt));
			}
			GWindow attrWindow = (GWindow) uiHandler
					.getGWidgetByEventType(12706);

			int defaultColor = -1;
			for (int i = 0; i < attrWindow.getChildNum(); i++) {
				GWidget childGW = attrWindow.getJavaChild(i);
				if (childGW == null || !(childGW instanceof GLinePanel)) {
					continue;
				}
				GLinePanel attrPanel = (GLinePanel) childGW;
				String attrName = null;
				int baseValue = 0;
				int attrID = 0;
				int baseBuffValue = 0;
				int addBuffValue = 0;
				switch (childGW.getEventType()) {
				case 24:
					attrName = "力量";
					baseValue = player.str;
					attrID = Model.STR;
					baseBuffValue = baseAtt[0];
					addBuffValue = buffAtt[0];

					break;
				case 25:
					attrName = "体质";
					baseValue = player.con;
					attrID = Model.CON;
					baseBuffValue = baseAtt[1];
					addBuffValue = buffAtt[1];
					break;
				case 26:
					attrName = "敏捷";
					baseValue = player.agi;
					attrID = Model.AGI;
					baseBuffValue = baseAtt[2];
					addBuffValue = buffAtt[2];
					break;
				case 27:
					attrName = "智力";
					baseValue = player.ilt;
					attrID = Model.ILT;
					baseBuffValue = baseAtt[3];
					addBuffValue = buffAtt[3];
					break;
				case 28:
					attrName = "感知";
					baseValue = player.wis;
					attrID = Model.WIS;
					baseBuffValue = baseAtt[4];
					addBuffValue = buffAtt[4];
					break;
				default:
					continue;
				}
				if (isInit) {
					GLabel label3 = (GLabel) attrPanel.getJavaChildByEvent(43);
					if (label3 != null) {
						label3.setText(attrName);
					}
					GLabel label4 = (GLabel) attrPanel
							.getJavaChildByEvent(41);
					if (label4 != null) {
						label4.setText(Player.getAttDesc(baseValue, player
								.get(attrID)));
					}
					attrPanel.setObj(new Integer(attrID));
				}
				if (i == 0) {
					GLabel label3 = (GLabel) attrPanel
							.getJavaChildByEvent(41);
					if (label3 != null) {
						defaultColor = label3.getLabelColor();
					}
				}

				GLabel label3 = (GLabel) attrPanel
						.getJavaChildByEvent(42);
				setText(label3, addBuffValue, baseBuffValue, defaultColor);
			}
			GWindow equipWindow = uiHandler.getGWindowByEventType(30);
			if(equipWindow == null) {
				       return;
			}
			if(isInit) {
				return;
			}
			Object object = uiHandler.getFrameContainer().getJavaTopDraw(0);
			if(object instanceof MessageFrame) {
			     MessageFrame msgFrame = (MessageFrame)object;
			     GWidget focusWidget = equipWindow.focusWidget;
			     if(focusWidget != null) {
			    	   Item item = (Item)focusWidget.getObj();
				       int index = equipWindow.focusIndex;
				       // Slot indices 3, 8, 9, 10 and 17 pass false for isDown; other slots pass
				       // true.
				       boolean isDown = (index != 3 && index != 8 && index != 9
					       		&& index != 10 && index != 17);
				       String s = item == null?null:item.getDesc(player,msgFrame.getAttribute(8),true);
				       msgFrame.doUpdate(s,focusWidget,isDown,2);
				       // An empty slot gives a null description; the draw count is derived from
				       // the text by MessageFrame.getTimeByStr.
				       msgFrame.setDrawCount(MessageFrame.getTimeByStr(s));
			     }
			}
		} catch (Exception e) {
		}

	}
	
	/**
	 * Makes sure the raiders tab bar has focus, loads layout 127 on first use for status container
	 * 12708, and puts that container and then the tab bar back into the frame before showing it.
	 */
	private final static void addRaidersPlayerInfoTabGWidget(UIHandler uiHandler,int tabEvent) throws Exception {
		if (uiHandler != null) {
			try {
				GWindow tagWindow = (GWindow) uiHandler
						.getGWidgetByEventType(12701);
				if (tagWindow != null) {
					
					if(tagWindow.focusWidget == null) {
						
						tagWindow.setFirstFocus();
					}
					
					GContainer frameContainer = uiHandler.getFrameContainer();	
					
				    switch(tabEvent) {
				    case 12702:
				    	GWidget gw = uiHandler.getGWidgetByEventType(12708);
				    	if(gw == null) {
					    	UIHandler xmlUI = UIHandler.createUIFromXML(127);
							uiHandler.addEventGWidget(xmlUI);
							gw = uiHandler.getGWidgetByEventType(12708);
					    }
				    	frameContainer.remove(gw,false);
				    	frameContainer.add(gw);
				    	break;
				    }
				    frameContainer.remove(tagWindow,false);
					frameContainer.add(tagWindow);
					frameContainer.show();
				}	
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Routes raiders actions by the focused tab, focusing the first tab if none is. Separately,
	 * when the clicked widget is itself one of the four tabs, the view is rebuilt as init for the
	 * focused tab and message frames in the frame are cleared.
	 */
	private void processRaidersPlayerInfoAction(UIHandler uiHandler,int actionType) {
		GWindow tabWindow = (GWindow) uiHandler
		.getGWidgetByEventType(12701);
		if(tabWindow != null) {
			if(tabWindow.focusWidget == null){
				tabWindow.setFirstFocus();
			} 
			int  tabEvent = 12702;
			GWidget tabWidget = tabWindow.focusWidget;
			if(tabWidget != null) {
				tabEvent = tabWidget.getEventType();
			} 
			switch(tabEvent) {
		     case 12702:
                //状态的操作
			    processRaidersBaseAction(uiHandler,actionType);
			    break;
		    case 12703:
			    processAttributeAction(uiHandler,actionType);
			    break;
		    case 12704:
			     processSkillListAction(uiHandler,actionType);
			     break;
		    case 12705:
			     processSocietyAction(uiHandler,actionType);
			     break;
		  }
		  GWidget actionGWidget = uiHandler.getActionGWidget();
		  if(actionGWidget != null) {
			   int eventType = actionGWidget.getEventType();
			   switch(eventType) {
			   case 12702: 
			   case 12703:
			   case 12704:
			   case 12705:
				   updateDataToRadiersPlayerInfoUI(uiHandler, opePlayer, tabEvent, true);
				   MessageFrame.clearUIMsgFrame(uiHandler.getFrameContainer());
				   break;
			  }
		  }
		}
	}
		
		/**
		 * Status tab clicks. Event 11316 toggles status flag 8192 and refreshes the equipment
		 * view. Events 0 to 29 open the pet view for a pet item in the focused slot, or else
		 * redraw the status tab as non-init, which refreshes the item description. Other clicks
		 * inside window 7210 run the menu action whose id is the Integer on that window's focused
		 * widget.
		 */
		private final void processRaidersBaseAction(UIHandler uiHandler,int actionType) {
		    GWindow equipWindow = uiHandler.getGWindowByEventType(30);
		    if(equipWindow != null && equipWindow.focusWidget != null) {
		        Item item = (Item)equipWindow.focusWidget.getObj();
		        Player player = (Player)uiHandler.getFrameContainer().getObj();
		         if(player != null && actionType == 0) {
		        	GWidget actionGWidget = uiHandler.getActionGWidget();
		        	if(actionGWidget != null) {
		        		if(actionGWidget.getEventType() == 11316) {
		        			//查看卸载
		        			if(uiHandler.isStatusFlag(8192)) {
			        			uiHandler.setStatusFlag(false, 8192);
			        		} else {
			        			uiHandler.setStatusFlag(true, 8192);
			        		}
		        			 //刷新界面
			        		UIHandler.updateDataToSeePlayerEquipItemUI(uiHandler);
		        		}
		        		if(actionGWidget.getEventType() >= 0 && actionGWidget.getEventType() < 30)
		        		{
		        			if(item != null && item.isPetType()) {
		        				PlayerRaiders.doSeePlayerRaidersPet(opePlayer,uiHandler);
		        			} else {
		        			   updateDataToRadiersPlayerInfoUI(uiHandler, opePlayer, -1, false);
		        			}
		        		}else {
		        		    GWindow actionGWindow = actionGWidget.getParentWindow();
		        		    if(actionGWindow != null && actionGWindow.getEventType()== 7210) {
			        		    UIAction.doMenuButton(uiHandler, ((Integer)actionGWindow.focusWidget.getObj()).intValue(), opePlayer);
		        		    }
		        		}
		        	}
		        }
		    }
	     }
}
