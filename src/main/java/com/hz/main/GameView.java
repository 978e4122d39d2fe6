/*
 * Static drawing toolkit for the game screen: it loads and caches shared image sets and PNGs,
 * paints framed boxes, bars, scroll bars, image-based numbers and outlined text, and animates the
 * map pointer, the NPC highlight and effects under the player. initImage fills the static ImageSet
 * and Image fields in one pass, and getImageSet returns those fields for known ids and otherwise
 * loads the id from "/common/" into imageSetMap, so most draw helpers assume initImage has already
 * run. drawFrameBox drives the box path: it layers solid rings, an inner fill, a gradient,
 * fragment images, corners and an optional tiled image border. Pointer state is shared between
 * setPointer/setPointerNPC and the per-frame draw calls, which add the GameMap offsets to turn map
 * coordinates into screen positions.
 */
package com.hz.main;

import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.image.ImageSet;
import com.hz.map.GameMap;
import com.hz.sprite.GameSprite;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameView {

    public static final int IDX_TAB_SELECT = 1;   // 选中页签  
    public static final int IDX_TAB_UN_SELECT = 2; // 未选中页签  
    public static final int IDX_PERSON_BACK = 0; // 人物(玩家) 头像背景条
    //数字图片
    public static final short IMG_SET_NUMBER = 1002;
    /**
     * IMG_SET_ and IMG_UI_ constants are resource ids passed to ImageSet.createImageSet under
     * "/common/" or to getImageSet; IDX_ constants used in this class, such as IDX_BAR1 and
     * IDX_BAR_UP, are frame indices inside a loaded set, and several IDX_ names share a value
     * because they index different sets.
     */
    public static final short IMG_SET_NEW_NUMBER = 516;
    public static final short IMG_SET_COMBAT_NUMBER = 238;
    public static final short IMG_SET_HOT_KEY_NUMBER = 1003;
   //玩家创建人物的背景
    public static final short IMG_SET_CREATE_BG = 105;
    public static final int IDX_CREATE_BG = 0;
	/**
	 * Number of drawPointerNPC calls for which the NPC rectangle stays active after setPointerNPC.
	 */
	private static final int POINTER_NPC_COUNTER = 5;
	static GameSprite superQQSprite; // SUPER QQ开发在地图上奔跑的特效
	/**
	 * Seven slots, filled by initImage from seven sprite ids in order; drawVipSprite picks the
	 * slot whose index equals the level.
	 */
	static GameSprite[] vipSprite = new GameSprite[7]; // VIP特殊效果
	public static GameSprite pointerSprite;   // 目标精灵
	/**
	 * NPC highlight rectangle in map coordinates; drawPointerNPC adds the current map offset to
	 * the start point when drawing.
	 */
	public static int pointerNpcStartX, pointerNpcStartY, pointerNpcWidth, pointerNpcHeight;
    /**
     * Remaining frames of the NPC highlight; zero means nothing is drawn.
     */
    public static int pointerNpcCounter;
    public static boolean forcePaintWorld = true;  //刷新屏幕
	
	/**
	 * Created by setLevelUPEffect and set back to null by drawMyPlayerEffect once its animation is
	 * no longer alive.
	 */
	public static GameSprite lvUPSprite;      //角色升级的效果;
	static Image mainTipMenuBack;
	static Image mainTipEnter;
	static Image mainMenuBack;
	public static final int IDX_BOTTUN = 0;     //底钮
	 public static ImageSet moneySet;
	 public static final short IMG_ID_CREATE_PLAYER = 300;
	 public static final short IMG_SET_VIP_LEVEL = 31;
	 public static final short IMG_SET_STAR = 28;
	  public static final int IDX_HP = 0; // 血血蓝 
	  public static final int IMAGE_GEN = 0; // 碎片
	
	  public static final int IMAGE_STAR = 1; // 星
	  public static ImageSet iconSet, vipLevelSet;   
	  static GameSprite myPlayerPosSprite; // 玩家脚下点
	  public static final short IMG_SET_NUMBER_BATTLE_ADD = 2001;                                            
	  public static final short IMG_SET_NUMBER_BATTLE_DMG = 2000;
	  public static final short IMG_SET_NUMBER_BATTLE_CRITICAL = 2003; 
	  public static final short IMG_SET_NUMBER_BATTLE_MP = 2002; 
	  public static final int IDX_RIGHT_ARROW_SMALL = 3;
	  public static final int IDX_LEFT_ARROW = 0;        // 箭头脚 left
	  public static final int IDX_RIGHT_ARROW = 1;       // 箭头脚 right
	  public static final int IDX_RIGHT_ARROW_THREE = 2;  // 3 个的箭头脚 right
	  public static ImageSet smallNumSet;
	  public static ImageSet hotKeyNumSet;
	  public static ImageSet signSet;
	  public static ImageSet signSetBig;
	  public static ImageSet mapSet;
	  public static final short IMG_SET_BATTLEGROUND = 314; //躲避怪
	  public static final int IDX_BATTLEGROUND = 6;        // 躲避怪
	  public static final int IDX_ENTER_BATTLEGROUND = 0;
	  public static final short IMG_SET_NUMBER_BATTLE_TIME = 1015;                                            
	  public static final short IMG_UI_CRAFTSMAN = 528; // main ui 武匠
	  public static final short IMG_UI_LOGIN_LOTTERY = 310;//登陆抽奖面板
	 /**
	  * drawScrollBar overwrites both entries on every call before passing the table to
	  * drawFrameBox as its fill and single ring colour.
	  */
	 private static final int[] barColorTable = new int[] { 0x160d0d, 0x3f3a32 };
	 /**
	  * Used by drawScrollBar2 as a drawFrameBox table: entry 1 is a one-pixel ring and entry 0
	  * fills what is left inside it.
	  */
	 private static final int[] barColorTable2 = new int[] { 0x000200, 0x000200 };//header体力条
	 /**
	  * Created lazily by getImageSet; keyed by Integer id and holding only sets that have no
	  * dedicated static field, and only successful loads.
	  */
	 private static Hashtable imageSetMap;//存图片资源的HashTable
	 public static ImageSet uiBackgroundSet;
	 public static ImageSet levelSet;//人物等级数字图片
	 public static ImageSet starSet;
	 public static ImageSet vipSet;//vip小图标
	 public static ImageSet qqsuper;//qq超级会员图标
	 public static ImageSet craftsman;//武匠
	 public static ImageSet loginLottery;//登陆抽奖
	 /**
	  * 图标的主要顺序
	  */
     public static final int IDX_MP = 1; // 分数， 或 蓝  
	 public static final int IDX_EXP = 2; // 经验
	 public static final int IDX_STATUS_FIGHT = 3;
	 public static final int IDX_PROTECT = 2;
	 public static final int IDX_PET = 2;
	 public static final int IDX_VIP = 6;
	 public static ImageSet gameUpGradeSet;  // 升级等待的界面

	 /**id */
	 public static final short IMG_SET_ICON = 1;// 功能按钮图标
	 public static final short IMG_UI_BACKGROUND = 210;// UI背景
	 public static final short IMG_SET_MONEY = 2;
	 public static final short IMG_SET_SIGN = 3;
	 public static final short IMG_SET_SIGN_LARGE = 11;
	 public static final short IMG_SET_WAR_ICON = 12;
	 public static final short IMG_SET_ARENA = 16;
	 public static final short IMG_SET_VIP = 25;
	 public static final short IMG_SET_GM = 26;
	 public static final short IMG_SET_QQ_DIAMOND = 27;
	 public static final short IMG_SET_QQ_SUPER = 29;
	 public static final short IMG_SET_FACE = 99;
	 public static final short IMG_SET_ATTR_1 = 100;
	 public static final short IMG_SET_ATTR_2 = 101;
	 public static final short IMG_SET_HP_WORD = 104;
	  /**
	   * 背景填充图的缓存<br>
	   */
	  private static Hashtable fillImageMap;
	  
	  public static final short IMG_SET_MAP = 4;
	  public static final short IMG_WATERPIPEGAME1 = 316;
	  public static final short IMG_WATERPIPEGAME2 = 317;
	  public static ImageSet waterPipeGame1;
	  public static ImageSet waterPipeGame2;
	  
	public static final int BAR_WIDTH_2 = 4;
	 
	public static final boolean isHScreen = false;
	/**武将或者　骑兵图标 */
	public static final byte IDX_TEACHER_ICON = 1;
	public static final byte IDX_FORMATION_PIC = 6;
	/**
	 * 阵法的资源文件
	 */
	public static ImageSet formation;
	/**
	 * 阵法样式2
	 */
	public static ImageSet formation2;
public static final short IMG_SET_TEAM_BOSS = 15;
 public static ImageSet battleGround;
 public static ImageSet gmSet;
	public static final int IDX_LEVEL1 = 1; //名字后升级键
	public static ImageSet achieveNewNumSet;
	public static final int IDX_TASK = 3; //名字后任务键
	public static final int IDX_INTEGRAL = 3; //名字后积分键
	public static final int IDX_KILL_MONSTER = 7; //名字后剿匪键
public static final int IDX_FORTRESS_NEUTRAL = 4;
public static final int IDX_FORTRESS_RED = 5;
public static final int IDX_FORTRESS_BLUE = 6;
public static final int IDX_FORTRESS_GREEN = 7;
public static final int IDX_TOWER_RED = 8; //红底铁塔
public static final int IDX_TOWER_BLUE = 9; //蓝底铁塔
public static final int IDX_CITY = 10; //灰底城池
public static final int IDX_STRONGHOLD_RED = 11; //黄底红城
public static final int IDX_TOWER_GREEN = 10; //绿底铁塔
public static final int IDX_STRONGHOLD_BLUE = 12; //底蓝城
public static final int IDX_STRONGHOLD_GREEN = 13; //紫底绿城
public static final int IDX_TOWER_NEUTRAL = 14;
public static final int IDX_STRONGHOLD_NEUTRAL = 15;
public static final int IDX_MONSTER = 8;
public static final int CAN_SUBMIT = 0; // 可交任务
public static final int MAP_CAN_SUBMIT = 0;
public static final int MAP_CAN_ACCEPT = 1;
public static final int MAP_DIR = 2; // 走路
public static final int MAP_MONSTER = 3; // 怪物
public static final int MAP_JUMP = 4; // 跳跃
public static final int MAP_NOT_CAN_SUB = 5;
public static final int MAP_RADAR = 6; // 方向
public static final int MAP_NPC = 7; // 有任务的 NPC

/**
    *         需要显示的 Image。
    */
   public static Image fightImg;
   public static Image bottomViewImg; // 底层
   public static int bottomImgHeight;
   public static Image stallImg;
   public static int leftImgWidth, rightImgWidth;
   public static int uiMaxWidth, uiMaxHeight;
   public static Image blockImg;
   public static Image missImg;
   public static Image offsetImg;
   public static Image defaultNpcImg;
   public static Image topViewImg; // 顶层
   public static int topImgHeight;
   public static final int CAN_ACCEPT = 2; // 可接任务
   public static final int NOT_CAN_SUBMIT = 1; // 不可交任务
   public static final int NOT_CAN_ACCEPT = 3; // 不可接任务

   public static ImageSet faceImage;

   public static boolean isLoading = false;
   
	 public static ImageSet barSet;
	    public static final int IDX_UP_FINISH = 0; // 血后(目前，升级完成)白
	    public static final int IDX_UP_LV = 1; // 升级中的黄
	
	public static final int IDX_BAR_UP = 0; // 经验条 

	/**
	 * 统一耐久和 血的大小。 能耐键
	 */
	public static final int IDX_BAR1 = 1;
    /**
     * Starts at 6 and is replaced in initImage by the width of frame IDX_BAR1 when barSet loads.
     */
    public static int BAR_WIDTH = 6; // 进度条的血

    /**
     * 体力, 修炼，经验。天赋等
     */
public static final int IDX_BAR2 = 2; 

	public static final int IDX_CORNER_SMALL = 3;  // 名字控件的框角 小
	public static final int IDX_CORNER_BIG = 4;    // 大
	public static final int IDX_CORNER_CIRCLE = 5;  // 圆角
	public static final int IDX_CORNER_FOLLOW = 6;  // 圆角 适配什么大小

	    public static final int IDX_ATTACH = 4; // 九宫格的角
	    public static final int IDX_COUNTRY = 5; // 国家
	    public static final int IDX_CORNER_SMALL2 = 9; // 小的弧形
	    public static final int IDX_POTENTIAL = 9; // 潜能
	    public static final int IDX_LUCK = 11; // 幸运值

	    public static final int IDX_LEVEL = 0;  // 等级
	    public static final int IDX_LEVEL2 = 2; // 等级
	    /** 
	     *  3个钱 0, 钻石
	     *  1，礼券
	     *  2，金币 
	     *  3，银币
	     */
	    public static final int IDX_MONEY1 = 0;
	    public static final int IDX_MONEY2 = 1;
	    public static final int IDX_MONEY3 = 2;
	    public static final byte IDX_GM_ICON = 0;  // GM 光环 GM元素
	    public static final byte IDX_PHOTO_ICON = 6;  //用户创建的头像
	   
	    public static final short IMG_SET_BAR = 103;
	    /**
	     * 聊天框前面的小图标
	     */
	    public static final int IDX_BAN = 1;
	    public static final short IMG_SET_PERSON_BACK = 102; // 玩家头像条
	
	    public static final int IDX_SKYARENA = 5; // 天空竞技场
	    public static final int IDX_ARENA = 4; // 竞技场
	    
	    public static final short IMG_SET_FORMATION = 312;
	    public static final short IMG_SET_FORMATION2 = 313;
	    
	    public static final short IMG_NEWCREATPLAYER = 518; //标题选择职业
	    public static final short IMG_NEWCREATPLAYER1 = 519; //标题选择相貌
	    public static final short IMG_NEWCREATPLAYER2 = 520; //标题起名
	    public static final short IMG_NEWCREATPLAYER3 = 521; //选择职业 >>>>>剑士
	    public static final short IMG_NEWCREATPLAYER4 = 522; //选择职业 >>>>>猎士
	    public static final short IMG_NEWCREATPLAYER5 = 523; //选择相貌
	    public static final short IMG_NEWCREATPLAYER6 = 524; //战士
	    public static final short IMG_NEWCREATPLAYER7 = 525; //弓手 
	    
	    public static ImageSet newCreatPlayer,newCreatPlayer1,newCreatPlayer2,newCreatPlayer3,newCreatPlayer4,newCreatPlayer5,newCreatPlayer6,newCreatPlayer7;

    public static final int IMAGE_SET_STAR_HALF_WIDTH = 16;
    /**
     * Filled by initImage from ic0.png to ic4.png; read through getBackIcon.
     */
    public static Image[] backIcons;

    /**九个按钮  小五个 大四个*/
    public static final int BACK_ICON_NUM = 5;
    public static final int IDX_CBOTTON_SELECT_YES = 7;
    public static final int IDX_CBOTTON_SELECT_NO = 8;
    public static final int IDX_CBOTTON_GOBACK = 10;
    
    private static Hashtable alphaImageMap;
    
    public static final short IMG_SET_FUNCTION_ICON = 8;
    
    public static final short IMG_UI_LEVEL = 216;
    
    // 升级界面Set
 	public static final short IMG_UI_GAMEUPGRADE = 111;
	
	/**
	 * Draws at most one sprite, the one in the slot equal to level; a level outside 0..6 or an
	 * empty slot draws nothing, and action() is not called here.
	 */
	public static void drawVipSprite(Graphics g, int px, int py, int level) {
		

		for (int i=0; i<vipSprite.length; i++) {
			if (vipSprite[i] != null) {
				if (level == i) {
					vipSprite[i].draw(g, px, py);
				}
			}
		}
		
	}
	
	public static void drawSuperQQSprite(Graphics g, int px, int py) {
		

		// Stays null until initImage creates it, so nothing is drawn before that.
		if (superQQSprite != null) {
			superQQSprite.draw(g, px, py);
		}
		
	}

	public static void setLevelUPEffect() {
		// Each call builds a new sprite and replaces any effect still playing; a null result
		// leaves lvUPSprite null and no effect shows.
		lvUPSprite = GameSprite.createSprite(1217);
		if (lvUPSprite != null) {
			lvUPSprite.setMotionAlive(true);
			lvUPSprite.setMotionTurnOff(true);
			// The loop time of 1 together with the alive and turn-off flags lets
			// drawMyPlayerEffect detect the end through isMotionAlive and drop the sprite.
			lvUPSprite.setCurAnimationLoopTime(1);
		}
	}
	
	public static final int IDX_LINE_ICON1 = 3; //线图标1
	public static final int IDX_LINE_ICON2 = 4; //线图标2
	/**
	 * 产生目标
	 *
	 * @param px  针对地图块的像素坐标
	 * @param py
	 */
	public static void setPointer(int px, int py, int aniID) {
		// Does nothing if initImage failed to create the pointer sprite.
		if (pointerSprite != null) {
			// Only one indicator shows at a time, so the NPC rectangle is cancelled before the
			// arrow is placed.
			clearNPCPointer(); // NPC 目标取消
			// Subtracting the current offset turns the given screen position into map space;
			// drawPointer adds the offset back each frame, so the arrow stays on that map spot
			// while the view scrolls.
			pointerSprite.setSpritePosition(px - GameMap.offsetLeftX, py - GameMap.offsetTopY);
			pointerSprite.setMotionAlive(true);
			pointerSprite.setMotionTurnOff(true);
			pointerSprite.setCurAnimation(aniID, 1);
		}
	}
	
	public static void clearNPCPointer() {

		// Zeroing the counter is enough, because drawPointerNPC draws only while the counter is
		// positive.
		pointerNpcCounter = 0;
	}
	/**NPC的矩形指示 */
	public static void setPointerNPC(int x, int y, int w, int h) {
		
		// The arrow is hidden first so the rectangle is the only active indicator, then the
		// rectangle is stored and shown for POINTER_NPC_COUNTER frames.
		clearPointer(); // clear 箭头指示
		pointerNpcStartX = x;
		pointerNpcStartY = y;
		pointerNpcWidth = w;
		pointerNpcHeight = h;
		pointerNpcCounter = POINTER_NPC_COUNTER;		
	}
	
	public static void clearPointer() {
		
		clearNPCPointer();
		if (pointerSprite != null) {
			// Clears the arrow's alive flag; the sprite object is kept for the next setPointer.
			pointerSprite.setMotionAlive(false);
		}
	}
	
	public static void drawPointer(Graphics g) {
		int offsetX = GameMap.offsetLeftX;
        int offsetY = GameMap.offsetTopY;
		if (pointerSprite != null) {
			// action() advances the animation one step per call, so this is meant to run once per
			// frame.
			pointerSprite.action();
			pointerSprite.draw(g, offsetX, offsetY);
		}
	}

	public static void drawPointerNPC(Graphics g) {
		if (pointerNpcCounter > 0) {
			// With the counter at 5 the rectangle stays active for the next five calls.
			pointerNpcCounter--;
			int offsetX = GameMap.offsetLeftX;
	        int offsetY = GameMap.offsetTopY;
			// Drawing only when the frame counter is even makes the red outline blink.
			if ((GameCanvas.gCounter & 0x01) == 0) {
				g.setColor(0xFF0000);
				g.drawRect(pointerNpcStartX + offsetX, pointerNpcStartY + offsetY, pointerNpcWidth, pointerNpcHeight);
			}
		}
	}
	
	
	public static void clearPlayerCardImageSet() {
		
		if (imageSetMap != null) {
			// Removes cache ids 30 through 35 inclusive; the next getImageSet for one of them
			// loads it again.
			for (int i =30; i<=35; i++){	
				imageSetMap.remove(new Integer(i)); //清理玩家卡片图片
			}
		}
	}
	
	public static void clearImageSetMap() {
		if(imageSetMap != null) {
			// Only the lazy cache is emptied; sets held in the static fields stay loaded.
			imageSetMap.clear();
		}
	}
	/**
	 * get the imageSet of the mainSet 
	 */
	public static ImageSet getImageSet(int idx) {
        // Negative ids return null. Ids that have a static field return that field as is, which is
        // null if initImage did not reach it, with no fallback load; for example getImageSet(210)
        // returns uiBackgroundSet, while an id such as 5 is loaded once and then served from
        // imageSetMap.
        ImageSet temp = null;
        if (idx < 0) {
            return null;
        }
        switch (idx) {
        	case IMG_SET_BATTLEGROUND: { // 冰窟，冰石幻象
        		temp = battleGround;
        		break;
        	}
        	case IMG_SET_FUNCTION_ICON:{//功能按钮图标
        		temp = iconSet;
        		break;
        	}
        	case IMG_SET_GM: {//TEST VERSION'S SIGN
        		temp = gmSet;
        		break;
        	}
        	case IMG_SET_BAR: { //玩家血粉蓝三条
        		temp = barSet;
        		break;
        	}
        	case IMG_SET_NUMBER: {//冒白字图片
                temp = smallNumSet;
                break;
            }
        	case IMG_SET_FORMATION:{//兵阵的样式
                temp = formation;
        		break;
        	}
        	case IMG_SET_FORMATION2:{//兵阵的样式2
                temp = formation2;
        		break;
        	}
        	case IMG_SET_NEW_NUMBER: {
                temp = achieveNewNumSet;
                break;
            }
			case IMG_UI_BACKGROUND: {
				temp = uiBackgroundSet;
				break;
			}
			case IMG_SET_MONEY:{//钱
				temp=moneySet;
				break;
			}
			case IMG_SET_VIP:{//vip
				temp= vipSet;
				break;
			}
			case IMG_SET_VIP_LEVEL:{
				temp = vipLevelSet;
				break;
			}
			case IMG_SET_STAR:{//星星
				temp= starSet;
				break;
			}
			case IMG_SET_QQ_SUPER:{
				temp= qqsuper;
				break;
			}
			case IMG_UI_LEVEL: { //人物等级数字
				temp = levelSet;
				break;
			}
			case IMG_UI_CRAFTSMAN: {
        		temp = craftsman;
        		break;
			}
			case IMG_UI_GAMEUPGRADE: {
        		temp = gameUpGradeSet;
        		break;
			}
			case IMG_UI_LOGIN_LOTTERY: {
				temp = loginLottery;
				break;
			}
			case IMG_WATERPIPEGAME1: {
				temp = waterPipeGame1;
				break;
			}
			case IMG_WATERPIPEGAME2: {
				temp = waterPipeGame2;
				break;
			}
			case IMG_NEWCREATPLAYER:{
				temp = newCreatPlayer;
				break;
			}
			case IMG_NEWCREATPLAYER1:{
				temp = newCreatPlayer1;
				break;
			}
			case IMG_NEWCREATPLAYER2:{
				temp = newCreatPlayer2;
				break;
			}
			case IMG_NEWCREATPLAYER3:{
				temp = newCreatPlayer3;
				break;
			}
			case IMG_NEWCREATPLAYER4:{
				temp = newCreatPlayer4;
				break;
			}
			case IMG_NEWCREATPLAYER5:{
				temp = newCreatPlayer5;
				break;
			}
			case IMG_NEWCREATPLAYER6:{
				temp = newCreatPlayer6;
				break;
			}
			case IMG_NEWCREATPLAYER7:{
				temp = newCreatPlayer7;
				break;
			}
            default: {
                // Fallback path: the cache is created on first use, the id is cast to short for
                // the loader, and a failed load is not cached, so it is retried on every later
                // call.
                if (imageSetMap == null) {
                    imageSetMap = new Hashtable();
                }
                Integer set = new Integer(idx);
                Object obj = imageSetMap.get(set);
                if (obj != null) {
                    temp = (ImageSet) obj;
                } else {
                    temp = ImageSet.createImageSet("/common/", (short)idx);
                    if (temp != null) {
                        imageSetMap.put(set, temp);
                    }
                }
                break;
            }
        }
        return temp;
    }
	
	

    public static void initImage() {
        // All loads share one try block, so an exception stops every load after it and leaves
        // those fields null; that is why callers test the sets for null.
        try {
        	iconSet = ImageSet.createImageSet("/common/", IMG_SET_FUNCTION_ICON);
        	vipSet = ImageSet.createImageSet("/common/", IMG_SET_QQ_DIAMOND);
        	vipLevelSet = ImageSet.createImageSet("/common/", IMG_SET_VIP_LEVEL);
        	qqsuper = ImageSet.createImageSet("/common/", IMG_SET_QQ_SUPER);
        	gmSet = ImageSet.createImageSet("/common/", IMG_SET_GM);
            faceImage = ImageSet.createImageSet("/common/", IMG_SET_FACE);
            barSet = ImageSet.createImageSet("/common/", IMG_SET_BAR);
            moneySet = ImageSet.createImageSet("/common/", IMG_SET_MONEY);
            signSet = ImageSet.createImageSet("/common/", IMG_SET_SIGN);
            signSetBig = ImageSet.createImageSet("/common/", IMG_SET_SIGN_LARGE);
            mapSet = ImageSet.createImageSet("/common/", IMG_SET_MAP);
            smallNumSet = ImageSet.createImageSet("/common/", IMG_SET_NUMBER);
            achieveNewNumSet = ImageSet.createImageSet("/common/", IMG_SET_NEW_NUMBER);
            uiBackgroundSet = ImageSet.createImageSet("/common/", IMG_UI_BACKGROUND);
            starSet = ImageSet.createImageSet("/common/", IMG_SET_STAR);
            levelSet = ImageSet.createImageSet("/common/", IMG_UI_LEVEL);
            craftsman = ImageSet.createImageSet("/common/", IMG_UI_CRAFTSMAN);
            gameUpGradeSet = ImageSet.createImageSet("/common/", IMG_UI_GAMEUPGRADE);
            loginLottery = ImageSet.createImageSet("/common/", IMG_UI_LOGIN_LOTTERY);
            formation = ImageSet.createImageSet("/common/", IMG_SET_FORMATION);
            formation2 = ImageSet.createImageSet("/common/", IMG_SET_FORMATION2);
            battleGround = ImageSet.createImageSet("/common/", IMG_SET_BATTLEGROUND);
            waterPipeGame1 = ImageSet.createImageSet("/common/", IMG_WATERPIPEGAME1);
            waterPipeGame2 = ImageSet.createImageSet("/common/", IMG_WATERPIPEGAME2);
            newCreatPlayer = ImageSet.createImageSet("/common/", IMG_NEWCREATPLAYER);
            newCreatPlayer1 = ImageSet.createImageSet("/common/", IMG_NEWCREATPLAYER1);
            newCreatPlayer2 = ImageSet.createImageSet("/common/", IMG_NEWCREATPLAYER2);
            newCreatPlayer3 = ImageSet.createImageSet("/common/", IMG_NEWCREATPLAYER3);
            newCreatPlayer4 = ImageSet.createImageSet("/common/", IMG_NEWCREATPLAYER4);
            newCreatPlayer5 = ImageSet.createImageSet("/common/", IMG_NEWCREATPLAYER5);
            newCreatPlayer6 = ImageSet.createImageSet("/common/", IMG_NEWCREATPLAYER6);
            newCreatPlayer7 = ImageSet.createImageSet("/common/", IMG_NEWCREATPLAYER7);
            if (barSet != null) {
            	// Progress bars and related code read BAR_WIDTH, so it follows the actual frame
            	// width of the loaded bar set.
            	BAR_WIDTH = barSet.getFrameWidth(IDX_BAR1);
            }
			int i;
			// Sized by BACK_ICON_NUM; a missing file leaves its slot as whatever readPNGFile
			// returned.
			backIcons = new Image[BACK_ICON_NUM];
			for (i = 0; i < backIcons.length; i++) {
				backIcons[i] = Utilities.readPNGFile("/common/"+"ic" + i + ".png");
			}
            fightImg = Utilities.readPNGFile("/common/"+"f.png");
            stallImg = Utilities.readPNGFile("/common/"+"9.png");
            defaultNpcImg = Utilities.readPNGFile("/common/"+"p.png");
            blockImg = Utilities.readPNGFile("/common/"+"block.png");
            missImg = Utilities.readPNGFile("/common/"+"miss.png");
            offsetImg = Utilities.readPNGFile("/common/"+"offset.png");
            topViewImg = Utilities.readPNGFile("/common/"+"v0.png");
			bottomViewImg = Utilities.readPNGFile("/common/"+"v1.png");
			// Heights stay 0 when the view images do not load.
			if (topViewImg != null)
			topImgHeight = topViewImg.getHeight();
			if(bottomViewImg != null)
			bottomImgHeight = bottomViewImg.getHeight();
			// 目标
			pointerSprite = GameSprite.createSprite(1216);
			// The pointer starts hidden and appears only after setPointer.
			if (pointerSprite != null) {
				pointerSprite.setMotionAlive(false);
			}
			     //角色脚下的效果
			myPlayerPosSprite = GameSprite.createSprite(1231);
			
			// Exactly seven ids, matching the length of vipSprite, so slot i receives the i-th id.
			int[] vipSpritesNum = new int[]{1359,1360,
					1361,1362,
					1363,1364,1365};
			
			for (i = 0; i < vipSpritesNum.length; i++) {
				vipSprite[i] = GameSprite.createSprite(vipSpritesNum[i]);
			}
			superQQSprite = GameSprite.createSprite(1227);
		} catch (Exception e) {
		}
	}
	


	/**
	 * 按钮包括  大4个 按钮，5个小按钮。 按照上 到下，左到右的顺序排列
	 * @param idx
	 */
	public static Image getBackIcon(int idx) {
		// Returns null when the icons were never loaded or idx is outside 0..BACK_ICON_NUM-1.
		return ((backIcons != null && idx >= 0 && idx < backIcons.length) ? backIcons[idx]: null);
	}


	/**
	 * 画弧型矩形
	 * @param g
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public static void drawArcRect(Graphics g, int x, int y, int width, int height) {
		// Two overlapping outlines leave the corner pixels out: one inset by 1 on every side, one
		// full width but shortened by 2 at top and bottom. At height 3 or less the plain outline
		// is drawn.
		if (height <= 3) {  //三个像素以内，直接画矩形，因为看不出圆角了
			g.drawRect(x , y  , width, height );
		} else {
		    g.drawRect(x + 1, y + 1, width - 2, height - 2);
		    g.drawRect(x, y + 2, width, height - 4);
		}
	}
	
	/**
	 * 填充弧型矩形
	 * 
	 * @param g 画笔
	 * @param x 矩形横坐标
	 * @param y 矩形纵坐标
	 * @param width 矩形宽度
	 * @param height 矩形高度
	 */
	public static void fillArcRect(Graphics g, int x, int y, int width, int height) {

		// Three stacked fills cut two-pixel corners; for width 20 and height 10 they are (x+2, y,
		// 16, 10), (x+1, y+1, 18, 8) and (x, y+2, 20, 6). A height of 4 or less gets a plain fill.
		if (height > 4 && height > 4) {  //小于5个像素，直接画矩形
			g.fillRect(x + 2, y, width - 4, height);
			g.fillRect(x + 1, y + 1, width - 2, height - 2);
			g.fillRect(x, y + 2, width, height - 4);
		} else {
			g.fillRect(x, y, width, height );
		}
	}
	
	/**
	 * Two crossed fills cut one-pixel corners; a height of 2 or less gets a plain fill.
	 */
	public static void fillArcRect2(Graphics g, int x, int y, int width, int height) {
		
		if (height > 2 && height > 2) {  //小于3个像素，直接画矩形
			g.fillRect(x, y + 1, width, height - 2);
			g.fillRect(x + 1, y , width - 2, height);
		} else {
			g.fillRect(x, y, width, height );
		}
		return ;
		
	}
	
	public static void drawFrameBox(Graphics g, int x, int y, int width, int height, 
			int[] bgColorTable, int[] lineColorTable, int[] fragmentTable, 
			ImageSet cornSet, int cornTopIndex, int cornBottomIndex) {
		
		boolean isDrawImageBox = false;
		int length;
		// bgColorTable layout: entry 0 is the inner fill colour (-1 skips the fill and the
		// gradient) and entries from 1 on are ring colours; a null or empty table draws nothing at
		// all.
		if (bgColorTable != null && ( length = bgColorTable.length) > 0) {
			
			int startX = x;
			int startY = y;
			int startWidth = width;
			int startHeight = height;
			
			int i;
			// Each non-negative colour fills the current rect and then shrinks it by 1 pixel on
			// every side, so later rings are drawn inside earlier ones.
			for (i=1; i<length; i++) {
				int color = bgColorTable[i];
				if (color >=0 ) {
					g.setColor(color);
					g.fillRect(startX, startY, startWidth, startHeight);
					startX += 1;
					startY += 1;
					startWidth -= 2;
					startHeight -= 2;
				} else {
					startX += 2;
					startY += 2;
					startWidth -= 4;
					startHeight -= 4;
					isDrawImageBox = true;
					break;
				}
			}
			
			// Fill and gradient cover the rect left after the rings, with lineColorTable taken as
			// a drawShadeBox table.
			int color = bgColorTable[0];
			if (color != -1) {
				fillAlphaRect(g, color, startX, startY, startWidth, startHeight); //填充alpha 颜色
				drawShadeBox(g, startX, startY, startWidth, startHeight, lineColorTable);				
			}
		
			// First fragment pass: it draws the first record only if it is a tiled background and
			// returns where the second pass should start, 0 otherwise.
			int fragmentOffset = drawFragmentBox(g, startX, startY, startWidth, startHeight, x, y, fragmentTable, 0, true);
			if (cornSet != null) {
				drawBoxCorner(g, startX, startY, startWidth, startHeight, cornSet, cornTopIndex, cornBottomIndex);
			}
			
			// The image-border branch reads its set id from entry 1 negated and frames from
			// entries 2 to 4, so for example {0x101010, -210, 0, 1, 2} draws no rings, fills
			// 0x101010 inside an inset of 2, then borders the box with frames 0, 1 and 2 of set
			// 210.
			if (isDrawImageBox && bgColorTable.length >= 5) {
				int setId = -bgColorTable[1];
				int borderIndex1 = bgColorTable[2];
				int leftIndex1 = bgColorTable[3];
				int topIndex1 = bgColorTable[4];
				
				int borderIndex2 = borderIndex1;
				int leftIndex2 = leftIndex1;
				int topIndex2 = topIndex1;
				
				// Entries 5 to 7 give the second frame set used for the bottom half; without them
				// the first set is reused.
				if (bgColorTable.length >= 8) {
					 borderIndex2 = bgColorTable[5];
					 leftIndex2 = bgColorTable[6];
					 topIndex2 = bgColorTable[7];
				}
				// The image border uses the original bounds, not the shrunken rect.
				drawImageBox(g, x, y, width, height, setId, borderIndex1, leftIndex1, topIndex1, borderIndex2, leftIndex2, topIndex2); 
			}
			
			// Foreground fragments are drawn last so they sit above fills, corners and the border.
			drawFragmentBox(g, startX, startY, startWidth, startHeight, x, y, fragmentTable, fragmentOffset, false);
		}
		
	}
	/**
	 * 画边框碎片
	 * @param g
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param gwidgetX
	 * @param gwidgetY
	 * @param fragmentTable
	 * @param offset 碎片表的起始下标
	 */
	private static final int drawFragmentBox(Graphics g, int x, int y, int w, int h, int gwidgetX, int gwidgetY, 
			int[] fragmentTable, int offset,boolean isBackground) {
		// fragmentTable holds records of six ints: set id, frame id, x and y relative to the
		// widget, transform, anchor; a negative anchor means tile that frame over the inner rect
		// instead. A table length that is not a multiple of six throws on the last partial record,
		// and the catch then returns 0 after earlier records are drawn.
		try {
			if (fragmentTable == null) {
				return 0;
			}
			int length = fragmentTable.length;
			int index = offset;
			while (index < length) {
				int setId = fragmentTable[index++];
				int imgId = fragmentTable[index++];
				int imgX = fragmentTable[index++];
				int imgY = fragmentTable[index++];
				int trans = fragmentTable[index++];
				int anchor = fragmentTable[index++];
				// Background pass looks only at the record at offset: a background record is tiled
				// and the index past it is returned, anything else returns 0 with nothing drawn.
				if (isBackground) {
					if (anchor < 0) {
						drawBackGround(g, x, y, w, h, setId, imgId);
						return index;
					}
					return 0;
				} else {
					// Foreground pass draws every record from offset; further background records
					// are tiled as well.
					if (anchor < 0) {
						drawBackGround(g, x, y, w, h, setId, imgId);
						continue;
					}
					ImageSet set = getImageSet(setId);
					if (set != null) {
						set.drawFrame(g, imgId, gwidgetX + imgX, gwidgetY + imgY, trans, anchor);
					}					
				}
			}
			// Returning the table length tells a caller that every record was consumed.
			return length;
		} catch (Exception e) {
		}
		return 0;
	}
	
	/**
	 * @param g 画笔
	 * @param x 控件横坐标
	 * @param y 控件纵坐标
	 * @param width 控件宽度
	 * @param height 控件高度
	 * @param setId 图片集ID
	 * @param borderIndex1 控件的四个角帧ID
	 * @param leftIndex1 默认帧ID
	 * @param topIndex1 默认帧ID
	 * @param borderIndex2 第二套资源帧ID
	 * @param leftIndex2 第二套资源帧ID
	 * @param topIndex2 第二套资源帧ID
	 */
	public static void drawImageBox(Graphics g, int x, int y, int width, int height, 
			int setId, int borderIndex1, int leftIndex1, int topIndex1,
			int borderIndex2, int leftIndex2, int topIndex2) {
		// Nothing is drawn when the set id does not resolve. The caller's clip is saved and
		// restored after each edge so the clipping here does not leak.
		ImageSet set = getImageSet(setId);
		if (set != null) {
			int rightX = x + width;
			int bottomY = y + height;
			int bottomHalfY = y + (height >> 1);
			int clipX = g.getClipX();
			int clipY = g.getClipY();
			int clipWidth = g.getClipWidth();
			int clipHeight = g.getClipHeight();
			// Edges are tiled only when the frame has a positive size; a zero width would
			// otherwise keep the loop from advancing.
			int frameWidth = set.getFrameWidth(topIndex1);
			if (frameWidth > 0) {
				// Clipping 8 pixels off each end keeps the tiled edges out of the corners, which
				// drawBoxCorner paints last.
				g.clipRect(x + 8, y, width - 16, height);
				for (int drawX=x; drawX<rightX; drawX+=frameWidth) {
					set.drawFrame(g, topIndex1, drawX, y, 0, Utilities.TOP_LEFT);
					// The bottom edge uses the second top frame, flipped with MIRROR_180 and
					// anchored at its bottom.
					set.drawFrame(g, topIndex2, drawX, bottomY, Utilities.MIRROR_180, Utilities.BOTTOM_LEFT); 
				}
				g.setClip(clipX, clipY, clipWidth, clipHeight);
			}
			
			int frameHeight = set.getFrameHeight(leftIndex1);
			if (frameHeight > 0) {
				g.clipRect(x, y + 8, width, height - 16);
				// Left tiles are drawn at x and mirrored copies at rightX; both columns step by
				// the height of leftIndex1.
				for (int drawY=y, index=leftIndex1; drawY < bottomY; drawY += frameHeight) {
					if (index == leftIndex1) {
						// The first tile at or past mid-height snaps to bottomHalfY and switches
						// to leftIndex2; setting leftIndex1 to -1 stops a second switch. With
						// height 40 and tile height 12, set-one tiles start at offsets 0 and 12,
						// then 24 snaps to 20 and set two follows at 20 and 32.
						if (drawY >= bottomHalfY) {
							drawY = bottomHalfY;
							index = leftIndex2;
							leftIndex1 = -1;
						}
					}
					set.drawFrame(g, index, x, drawY, 0, Utilities.TOP_LEFT);
					set.drawFrame(g, index, rightX, drawY, Utilities.MIRROR, Utilities.TOP_RIGHT);
				}
				g.setClip(clipX, clipY, clipWidth, clipHeight);
			}
			// Corners come last so they cover the ends of the tiled edges.
			drawBoxCorner(g, x, y, width, height, set, borderIndex1, borderIndex2);
		}
	}
	
	/**
	 * Builds or reuses an offscreen tiled image per set and frame pair, then draws it at ix, iy; a
	 * zero or negative size draws nothing, and so does an id that does not resolve to a set.
	 */
	public static void drawBackGround(Graphics g, int ix, int iy, int w, int h, int setId, int imgIndex) {
		if (w <= 0 || h <= 0) {
			return;
		}
		ImageSet set = getImageSet(setId);
		if (set != null) {
			if (fillImageMap == null) {
				fillImageMap = new Hashtable();
			}
			// The key combines setId and imgIndex through Tool.setKeyXY, so every size of the same
			// tile shares one cache entry.
			Integer key = new Integer(Tool.setKeyXY(setId, imgIndex));
			Image fillImage = (Image) fillImageMap.get(key);
			// A cached image is reused whenever it is at least as large as requested. After a
			// first call at 100×50, a call at 80×40 reuses it, while 120×40 rebuilds it at 120×40.
			if (fillImage == null || w > fillImage.getWidth() || h > fillImage.getHeight()) {
				// A collection is requested before allocating the new mutable image.
				System.gc();
				fillImage = Image.createImage(w, h);
				fillImageMap.put(key, fillImage);
				Graphics fillGraphics = fillImage.getGraphics();
				drawBackGround(fillGraphics, 0, 0, w, h, set, imgIndex);
			}
			// Anchor 0 draws the whole cached image from its top-left corner.
			g.drawImage(fillImage, ix, iy, 0);
		}
	}
	
	/**
	 * Tiles one frame row by row across the area, clipped to it so partial tiles at the right and
	 * bottom are cut off.
	 */
	private static final void drawBackGround(Graphics g, int ix, int iy, int w, int h, ImageSet set, int imgIndex) {
		if (set == null) {
			return;
		}
		int endX = ix + w;
		int endY = iy + h;
		int pos_w = set.getFrameWidth(imgIndex);
		int pos_h = set.getFrameHeight(imgIndex);
		int i, j;
		// A zero frame size would keep i or j from advancing and the loop would never end.
		if (pos_w <= 0 || pos_h <= 0) {
			return;
		}
		
 		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();

		// clipRect intersects with the caller's clip, and the saved clip is put back at the end.
		g.clipRect(ix, iy, w, h);
		i = ix;
		j = iy;
		while (j < endY) {
			set.drawTopLeftFrame(g, imgIndex, i, j);
			i = i + pos_w;
			// Past the right edge the column resets to ix and the row moves down by one tile
			// height.
			if (i >= endX) {
				i = ix;
				j = j + pos_h;
			}
		}
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}
	
	/**
	 * Top frames go at the top-left and, mirrored, at the top-right; bottom frames use MIRROR_180
	 * at the bottom-left and ROTATE_180 at the bottom-right. A negative index skips its pair, and
	 * imageset must be non-null.
	 */
	public static final void drawBoxCorner(Graphics g, int x, int y, int width, int height, ImageSet imageset, int topIndex, int bottomIndex) {
		int rightX = x + width;
		int bottomY = y + height;
		if (topIndex >= 0) {
			imageset.drawFrame(g, topIndex, x, y, 0, Utilities.TOP_LEFT);
			imageset.drawFrame(g, topIndex, rightX, y, Utilities.MIRROR, Utilities.TOP_RIGHT);
		}
		if (bottomIndex >= 0) {
			imageset.drawFrame(g, bottomIndex, x, bottomY, Utilities.MIRROR_180, Utilities.BOTTOM_LEFT);
			imageset.drawFrame(g, bottomIndex, rightX, bottomY, Utilities.ROTATE_180, Utilities.BOTTOM_RIGHT);
		}
	}

	/**
	 * 画框下面的2或者3行的线条，用于框的上，下
	 * @param g      画笔
	 * @param lineColorTable 颜色表，前一半为未选中时的线条颜色，后一半为选中时的线条颜色
	 * @param drawX  
	 * @param drawY
	 * @param drawWidth
	 * @param drawHeight
	 * @param isUnder false为上框线条，true为下框线条
	 * @param isSelected 是否使用选中时的颜色
	 */
	public static void drawBoxLines(Graphics g, int[] lineColorTable, int drawX, int drawY, int drawWidth, int drawHeight, boolean isUnder,
			boolean isSelected) {
		// The first half of the table holds normal colours and the second half selected colours,
		// one per line, drawn downward; with an odd length the last entry is never used. A null
		// table draws nothing.
		if (lineColorTable != null) {
			int drawBottomY = drawY;
			if (isUnder) {
				drawBottomY = drawY + drawHeight - 1;
			}
			int length = lineColorTable.length >> 1;
			if (isUnder) { //向底部递进画
				// Lines run downward, so for a bottom edge the start is raised so the last line
				// lands on the bottom row: with 3 lines, drawY 0 and height 20 they fall on rows
				// 17, 18 and 19.
				drawBottomY -= length - 1;
			}
			int startIndex = 0;
			if (isSelected) {
				startIndex = length;
			}
			int endIndex = startIndex + length;
			for (int i=startIndex; i<endIndex; i++) {
				int color = lineColorTable[i];
				g.setColor(color);
				g.drawLine(drawX, drawBottomY, drawX + drawWidth, drawBottomY);
				drawBottomY++;
			}
		}
	}
	
	/**
	 * 用给定的颜色填充一个矩形
	 * @param argbValue 颜色
	 * @param x         矩形坐标
	 * @param y
	 * @param width     宽度
	 * @param height   高度
	 */
	public static void fillAlphaRect(Graphics g, int argbValue, int x, int y, int width, int height) {
		// MIDP setColor ignores the top byte of the value, so this draws an opaque fill in the low
		// 24 bits of argbValue.
		g.setColor(argbValue);
		g.fillRect(x, y, width, height );
		
		return;
	}
	
	public static void clearAlphaImageMap() {
		if (alphaImageMap != null) {
			alphaImageMap.clear();
			// Nulling the map, not just clearing it, lets its memory be reclaimed.
			alphaImageMap = null;
		}
	}
	
	public static void clearFillImageMap() {
		if (fillImageMap != null) {
			// fillImageMap is set to null here; drawBackGround creates a new one on its next call.
			fillImageMap.clear();
			fillImageMap = null;
		}
	}
	
	/**
	 * 释放资源
	 */
	public static void clearAllImage() {
		// Frees the alpha and fill caches only; imageSetMap and the static sets stay loaded.
		clearAlphaImageMap();
		clearFillImageMap();
		System.gc();
	}
	
	
	public static int drawImageNumber(Graphics g, ImageSet imageset, int offsetIndex, String numString, int drawX, int drawY, int space, int anchor) {
		if (imageset != null) {
			int frameWidth = imageset.getFrameWidth(offsetIndex);
	        int frameHeight = imageset.getFrameHeight(offsetIndex);
	        int length = numString.length();
	        // Frames for '0' to '9' sit in order from offsetIndex, with '/', '+' and '-' at 10, 11
	        // and 12 past it; every glyph is measured by the width of frame offsetIndex. Any other
	        // character is used with its raw char code as the frame offset.
	        int totalWidth = frameWidth * length;
	        // Anchor adjustment uses the glyph width without spacing. For "12" with width 7, space
	        // 1 and RIGHT at x = 100, drawX becomes 86, digits land at 86 and 94, and 16 is
	        // returned.
	        if ((anchor & Graphics.RIGHT) != 0) {
	            drawX -= totalWidth;
	        } else if ((anchor & Graphics.HCENTER) != 0) {
	            drawX -= (totalWidth >> 1);
	        }
	        
	        if ((anchor & Graphics.BOTTOM) != 0) {
	            drawY -= frameHeight;
	        } else if ((anchor & Graphics.VCENTER) != 0) {
	            drawY -= (frameHeight >> 1);
	        }
	        int startX = drawX;
	        for (int i=0; i<length; i++) {
	        	int charIndex = numString.charAt(i);
	        	if (charIndex >= '0' && charIndex <= '9') {
	        		charIndex -= '0';
	        	} else if (charIndex == '/') {
	        		charIndex = 10;
	        	} else if (charIndex == '+') {
	        		charIndex = 11;
	        	} else if (charIndex == '-') {
	        		charIndex = 12;
	        	}
	        	imageset.drawTopLeftFrame(g, charIndex + offsetIndex, startX, drawY);
	        	startX += frameWidth + space;
	        }
	        // Returns the advance, which includes the spacing after the last glyph; 0 when
	        // imageset is null.
	        return startX - drawX;
		}
		
		return 0;
	}
	
	/**
	 * 
	 * @param g 画笔
	 * @param barX 组件横坐标
	 * @param barY 组件纵坐标
	 * @param barWidth 组件宽度 
	 * @param barHeight 组件高度
	 * @param scrollPos 滚动长度
	 * @param maxScrollDis 最多可滚动长度
	 * @param showDis 显示区域长度
	 */
	public static void drawScrollBar2(Graphics g, int barX, int barY, int barWidth, int barHeight, 
			int scrollPos, int maxScrollDis, int showDis) {
		// Thumb length and position scale by barHeight over the content total. With barHeight 100,
		// maxScrollDis 300 and showDis 100, the thumb is 25 long; scrollPos 150 puts it at 37, and
		// scrollPos 300 pins it to 75 so rounding leaves no gap at the end.
		if (maxScrollDis <= 0) {
			return;
		}
		int barTotalHeight = maxScrollDis + showDis;
		if (barTotalHeight <= 0) {
			return;
		}
		int barLength = showDis * barHeight / barTotalHeight;
		int _yScroll = scrollPos * (barHeight) /barTotalHeight;
		if (scrollPos == maxScrollDis) {
			_yScroll = barHeight - barLength;
		}
		
		drawFrameBox(g, barX, barY, barWidth, barHeight, barColorTable2, null, null, null, 0, 0);
		g.setColor(0xA78E56);
		// The thumb is one pixel narrower than the bar.
		g.fillRect(barX, barY + _yScroll, barWidth - 1, barLength);
	}
	
	public static void drawScrollBar(Graphics g, int barX, int barY, int barWidth, int barHeight, 
			int scrollPos, int maxScrollDis, int showDis) {
		
		// No bar set means no scroll bar; nothing is drawn either when maxScrollDis is 0 or less,
		// not even the arrows.
		if (barSet == null) {
			return;
		}
		int arrowWidth = barSet.getFrameWidth(IDX_BAR_UP);
		int arrowHeight = barSet.getFrameHeight(IDX_BAR_UP);
		int barUpHeight = barSet.getFrameHeight(IDX_BAR1);
		int barMidHeight = barSet.getFrameHeight(IDX_BAR2);
		// The track lies between the two arrow frames and the thumb scales against the track
		// height.
		int trackHeight = barHeight - 2 * arrowHeight;
		int trackY = barY + arrowHeight;
		if (maxScrollDis > 0) {
			int barTotalHeight = maxScrollDis + showDis;
			if (barTotalHeight <= 0) {
				return;
			}
			int barLength = showDis * trackHeight / barTotalHeight;
			int _yScroll = scrollPos * trackHeight /barTotalHeight;
			
			if (scrollPos == maxScrollDis) {
				_yScroll = trackHeight - barLength;
			}
			
			// Both entries are set before every use: 0x826835 as a one-pixel ring and 0x071d22 as
			// the inner fill, inset 3 pixels from each side of the arrow width.
			barColorTable[0] = 0x071d22;
			barColorTable[1] = 0x826835;
			drawFrameBox(g, barX + 3, trackY, arrowWidth - 6, trackHeight, barColorTable, null, null, null, 0, 0);
			
			// Rounds up so the tiled body covers the whole thumb: length 25 with body tiles of 8
			// gives 4 tiles.
			int count = barLength / barMidHeight;
			if (barLength % barMidHeight != 0) {
				count += 1;
			}
			// The clip trims the body 3 pixels at each end so the cap frames drawn afterwards are
			// not overdrawn.
			g.setClip(barX, trackY + _yScroll + 3, arrowWidth, barLength - 6);
			int drawBarClipY = trackY + _yScroll;
			for (int j=0; j<count; j++) {
				barSet.drawFrame(g, IDX_BAR2, barX, drawBarClipY, 0, 0);
				drawBarClipY += barMidHeight;
			}
			// The clip is set to the whole screen afterwards, whatever the caller had before.
			g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
			// Caps go at the thumb's top and, flipped, at its bottom, followed by the up arrow and
			// the flipped arrow below the track.
			barSet.drawFrame(g, IDX_BAR1, barX, trackY + _yScroll,  0, 0);
			barSet.drawFrame(g, IDX_BAR1, barX, trackY + _yScroll + barLength - barUpHeight,  Utilities.MIRROR_180, 0);
			barSet.drawFrame(g, IDX_BAR_UP, barX, trackY - arrowHeight, 0, 0);
			barSet.drawFrame(g, IDX_BAR_UP, barX, trackY + trackHeight, Utilities.MIRROR_180, 0);
		}

	}
	
	/**
	 * 画具有边框的字符串
	 * @param g
	 * @param mainColor
	 * @param str
	 * @param x
	 * @param y
	 * @param anchor
	 */
	public static void drawBorderString(Graphics g, int mainColor, String str, int x, int y, int anchor) {
		// Uses colour 0 as the border.
		drawBorderString(g, 0, mainColor, str, x, y, anchor);
	}

	/**
	 * 画具有边框的字符串
	 * @param g
	 * @param borderColor 边框颜色
	 * @param mainColor 主色
	 * @param str 字符串
	 * @param x 绘制坐标
	 * @param y
	 * @param anchor
	 */
	public static void drawBorderString(Graphics g, int borderColor, int mainColor, String str, int x, int y, int anchor) {
		// Four copies shifted one pixel left, right, down and up form the outline, and the main
		// copy is drawn over them.
		g.setColor(borderColor);
		g.drawString(str, x - 1, y, anchor);
		g.drawString(str, x + 1, y, anchor);
		g.drawString(str, x, y + 1, anchor);
		g.drawString(str, x, y - 1, anchor);
		g.setColor(mainColor);
		g.drawString(str, x, y, anchor);
	}
	
	/**
	 * Lines split at '\n' are stacked using the current font height, starting at y, all with the
	 * same anchor.
	 */
	public static void drawText(Graphics g,  int mainColor, String str, int x, int y, int anchor) {
		g.setColor(mainColor);
		int height = g.getFont().getHeight();
		int lines = 0;
		int start = 0;
		for (int i=0; i<str.length(); i++) {
			char c = str.charAt(i);
			if (c == '\n') {
				String sub = str.substring(start, i);
				g.drawString(sub, x, lines * height + y, anchor);
				start = i + 1;
				lines++;
				i++;
			}
		}
		g.drawString(str.substring(start, str.length()), x, lines * height + y, anchor);
	}
	/**
	 * 画有边框的用于显示到底的画
	 * @param g
	 * @param borderColor
	 * @param mainColor
	 * @param str
	 * @param x
	 * @param y
	 * @param anchor
	 */
	public static void drawSimpleBorderString(Graphics g, int borderColor, int mainColor, String str, int x, int y, int anchor) {
		// Draws one copy offset by (1, 1) as a shadow under the main text.
		g.setColor(borderColor);
		g.drawString(str, x + 1, y + 1, anchor);
		g.setColor(mainColor);
		g.drawString(str, x, y, anchor);
	}
	
	// 颜色改变
	public static int changeColor(int beginColor, int endColor, int curPer, int maxPer) {
		// Interpolates each RGB channel linearly. curPer 0 returns beginColor and curPer == maxPer
		// returns endColor; for 0x000000 to 0xFF0000 at 1 of 4, red is 255*1/4 = 63, giving
		// 0x3F0000. maxPer must not be 0 unless curPer is 0 or equal to it.
		if (curPer == 0) {
		} else if (curPer == maxPer) {
			beginColor = endColor;
		} else {
			int beginR = (beginColor >> 16) & 0xff;
			int beginG = (beginColor >> 8) & 0xff;
			int beginB = beginColor & 0xff;

			int endR = (endColor >> 16) & 0xff;
			int endG = (endColor >> 8) & 0xff;
			int endB = endColor & 0xff;

			int changeR = (endR - beginR) * curPer / maxPer + beginR;
			int changeG = (endG - beginG) * curPer / maxPer + beginG;
			int changeB = (endB - beginB) * curPer / maxPer + beginB;

			// Only the low 24 bits are rebuilt, so any alpha byte in the inputs is dropped on this
			// path.
			beginColor = (changeR << 16) | (changeG << 8) | changeB;
		}

		return beginColor;
	}
	
	/**
	 * Table layout: style, offset, band height, begin colour, end colour, step count; a null table
	 * or one with fewer than six entries draws nothing.
	 */
	public static void drawShadeBox(Graphics g, int x, int y, int width, int height, int[] shadeColorTable) {
		if (shadeColorTable == null || shadeColorTable.length < 6) {
			return;
		}
		int style = shadeColorTable[0];
		int shadeDataY = shadeColorTable[1];
		int shadeHeight = shadeColorTable[2];
		int beginColor = shadeColorTable[3];
		int endColor = shadeColorTable[4];
		int maxPer = shadeColorTable[5];
		
		int shadeY = 0;
		// Style 0 measures the offset from the top and style 1 from the bottom; style 2 splits the
		// height into begin-to-end and end-to-begin halves. Any other style leaves shadeY at 0.
		switch (style) {
			case 0:
				shadeY = y + shadeDataY;
				break;
			case 1:
				shadeY = y + height - shadeDataY - shadeHeight;
				break;
			case 2:
				shadeY = y + shadeDataY;
				shadeHeight /= 2;
				break;
		}
		drawShadeBox(g, x, shadeY, width, shadeHeight, beginColor, endColor, maxPer);
		if (style == 2) {
			drawShadeBox(g, x, shadeY + shadeHeight, width, shadeHeight, endColor, beginColor, maxPer);
		}
	}
	
	public static void drawShadeBox(Graphics g, int x, int y, int width, int height, int beginColor, int endColor, int maxPer) {
		// A zero height or zero steps draws nothing, which also keeps changeColor from dividing by
		// zero.
		if (height == 0 || maxPer == 0) {
			return;
		}
		// Fewer pixels than steps gives one solid fill in beginColor.
		int perHeight = height / maxPer;
		if (perHeight < 1) {
			g.setColor(beginColor);
			g.fillRect(x, y, width, height);
		} else {
			// The remainder goes one pixel each to the first bands: height 10 over 4 steps gives
			// bands of 3, 3, 2 and 2. The last band uses step maxPer-1, so endColor itself is
			// never drawn.
			int leave = height % maxPer;
			int startDrawY = y;
			for (int curPer=0; curPer<maxPer; curPer++) {
				int color = changeColor(beginColor, endColor, curPer, maxPer);
				g.setColor(color);
				int pieHeight = perHeight;
				if (curPer < leave) {
					pieHeight++;
				}
				g.fillRect(x, startDrawY, width, pieHeight);
				startDrawY+=pieHeight;
			}
		}
	}
	

	/**
	 * 画三角形
	 * @param g 画笔
	 * @param color 颜色
	 * @param x x坐标
	 * @param y y坐标
	 * @param h 三角形高度
	 * @param bottomWidth 底的宽度
	 * @param bottomCenterX底部中心点X坐标,这个值一般是x;
	 * @param dir 三角部的方向3上，2下 
	 */
	public static void fillTriangle(Graphics g, int color, int x, int y, int h, int bottomWidth, int bottomCenterX, byte dir) {
		// Fills by fanning lines from the apex (x, y) to each of bottomWidth points along the
		// base; bottomWidth 9 centred on 50 gives base points 46 to 54.
		int startX = bottomCenterX - (bottomWidth >> 1);
		int endY = y - h;
		// dir 3 puts the base h pixels below the apex; 2 and any other value put it h pixels
		// above.
		switch (dir) {
		case 2:
			endY = y - h;
			break;
		case 3:
			endY = y + h;
			break;
		}
		g.setColor(color);
		for (int i = 0; i < bottomWidth; i++) { // 画三角形
			g.drawLine(x, y, i + startX, endY );
		}
	}


    /**
     * 画屏幕背景
     * @param g 画笔
     * @param color 颜色值
     */
	public static void clearScreen(Graphics g, int color){
	    // Fills the whole screen with color, whatever the clip allows.
	    g.setColor(color);
	    g.fillRect(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
	}
	
	public static void clearScreen(Graphics g){
	    // Uses Utilities.COLOR_BLACK as the fill.
	    clearScreen(g, Utilities.COLOR_BLACK);
	}

	/**
	 * 加载图
	 * 在黑色背景上画出加载的文字
	 * @param g 画笔
	 */
	  public static void drawLoading(Graphics g) {
		  // White outlined text is centred horizontally 10 pixels above mid-screen.
		  clearScreen(g);
		 drawBorderString(g, Utilities.COLOR_BLACK, Utilities.COLOR_WHITE, "加载中...", GameCanvas.SCREEN_HALF_WIDTH, GameCanvas.SCREEN_HALF_HEIGHT - 10, Graphics.TOP | Graphics.HCENTER);
     }
	
    /**
     * 画进度条
     * @param g 画笔
     * @param x 矩形x坐标
     * @param y 矩形y坐标
     * @param width 矩形宽度
     * @param height 矩形高度
     * @param color1 绿色第一种颜色
     * @param color2 绿色第二种颜色
     * @param value 当前值
     * @param maxValue 最大值
     */
    public static void drawBar(Graphics g, int x, int y, int width, int height, 
			int color1, int color2, int value, int maxValue) {
		// The frame is drawn one pixel wider on each side than the bar, with rounded ends from
		// fillArcRect2.
		int valueWidth;
		g.setColor(0x806F65);
		fillArcRect2(g, x - 1, y, width + 2, height);
		
		// maxValue 0 shows a full bar; otherwise width 50 at 30 of 100 gives 15 pixels.
		if (maxValue == 0) {
			valueWidth = width;
		} else {
			valueWidth = width * (value) / (maxValue);
		}
		// Any positive value shows at least one pixel even when it rounds down to zero.
		if (valueWidth <= 0 && value > 0) {
			valueWidth = 1;
		}
		int innerHeight = height-2;
		g.setColor(0x131913);
		g.fillRect(x, y + 1, width, innerHeight);
		g.setColor(color1);
		g.fillRect(x, y + 1, valueWidth, innerHeight );
		g.setColor(color2);
		// color2 covers the lower part of the filled area, starting 4 pixels below the top.
		g.fillRect(x, y + 4, valueWidth, innerHeight - 3 );
	}
    /**
     * 画绘画NPC头上的符号，符号有两种，蓝色的和白色的，分别表示有任务可接和任务没有完成
     * @param g 画笔
     * @param npc
     * @param sx 基准点  , 头像的中间
     * @param drawNameY  人物名字纵坐标
     */
	public static void drawNPCSign(Graphics g, NPC npc, int sx, int drawNameY) {

        // Without the large sign set nothing is drawn.
        if (signSetBig == null) {
            return;
        }
        int sign = npc.getSign();
        if (sign == 0) {
            return;
        }
        // Sign values start at 1, with 0 meaning no sign, so sign-1 is the frame index. Anchor 33
        // is BOTTOM|HCENTER; the motionOffset term bobs the sign.
        signSetBig.draw(g, sign - 1, sx, drawNameY - 8 - GameCanvas.motionOffset, false, 0, Utilities.BOTTOM_HCENTER);
	}
	
	public static void drawMyPlayerEffect(Graphics g, Player player) {
		
		// Returns without drawing when there is no player or no player sprite.
		if (player == null) {
			return;
		}
		GameSprite playerSprite = player.getPlayerSprite();
		if (playerSprite == null) {
			return;
		}
		int spriteHeight = playerSprite.getHeight();
		// Screen position is the player's map position plus the map offset, shifted by fixed 12
		// and 24 pixels.
		int px = player.getPx() + GameMap.offsetLeftX + 12;
		int py = player.getPy() + GameMap.offsetTopY + 24;
		
		if (myPlayerPosSprite != null) {
			myPlayerPosSprite.action();
			// The foot marker is drawn one sprite height above that base point.
			myPlayerPosSprite.draw(g, px, py - spriteHeight);
		}
		if (lvUPSprite != null) {
			lvUPSprite.action();
			lvUPSprite.draw(g, px, py);
			// Once the level-up animation ends the reference is dropped, so later frames skip it
			// until setLevelUPEffect runs again.
			if (!lvUPSprite.isMotionAlive()) {
				lvUPSprite = null;
			}
		}
	}
}
