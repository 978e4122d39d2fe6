/*
 * Holds the client-side state of one map actor (local player, other players, NPCs, monsters, pets,
 * mercenaries) and drives its movement. fromBytes fills identity, packed appearance words
 * icon1..icon3, status bits, mode, country and cell position from a server message. Per call,
 * logicPlayer runs logic on the actor, its pet and its mercenaries; logic animates the sprite and
 * runs the head of controlList, or queues a step toward the followed model when the list is empty.
 * Leaders record steps in a five-slot ring buffer that members replay with a delay, and intValue1
 * holds the client-only flag bits these routines share.
 */
package com.hz.actor;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.gui.GLabel;
import com.hz.main.Control;
import com.hz.main.GameCanvas;
import com.hz.main.GameStore;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.map.GameMap;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

import java.util.Vector;

/**
 * 逻辑角色,包括可以行走的玩家自己、玩家、场景NPC、怪物等少量跑动的角色。
 */
public class Model
{
    /** 值信息 */
    public static final int EXP = 0;
    /**
     * Attribute keys identify values by number; in this class get and addValue switch on some of
     * them, and a key they do not list gives 0 from get and is ignored by addValue.
     */
    public static final int EXPMAX = 1;
    public static final int HP = 2;
    public static final int MP = 3;
    public static final int CP = 4;
    public static final int SP = 5;
    public static final int STR = 6;
    public static final int CON = 7;
    public static final int AGI = 8;
    public static final int ILT = 9;
    public static final int WIS = 10;
    public static final int MONEY1 = 11;
    public static final int MONEY2 = 12;
    public static final int MONEY3 = 13;
    public static final int CITY_ID = 17;
    public static final int APPRENTICE1 = 24;
    public static final int APPRENTICE2 = 25;
    public static final int APPRENTICE3 = 26;
    public static final int APPRENTICE4 = 27;
    public static final int APPRENTICE5 = 28;
    public static final int HPMAX = 29;
    public static final int MPMAX = 30;
    public static final int SPEED = 31;
    public static final int TOUGH = 49;
    public static final int WIL = 48;
    public static final int INSIGHT = 53;
    public static final int BLOCK = 51;
    public static final int BRK_ARMOR = 52;
    public static final int ATK_MAGIC = 38;//魔法攻击
    public static final int ATK_STR = 36;//力量攻击
    public static final int ATK_AGI = 37;//敏捷攻击
    public static final int DEF_AGI = 40;//敏捷防御
    public static final int DEF_STR = 39;//力量防御
    public static final int DEF_MAGIC = 41;//魔法防御
    public static final int ATK_TIME = 35;//攻击时间
    public static final int ATK_MAX = 34;//最大攻击力数值
    public static final int ATK_MIN = 33;//最小攻击力数值
    public static final int ATK_TYPE = 32;//攻击类型
    public static final int DODGE = 42;
    public static final int HIT_RATE = 43;
    public static final int HIT_MAGIC = 44;
    public static final int CRITICAL = 45;
    public static final int FORCE_HIT = 46;
    public static final int EXP_UP = 47;
    public static final int BACK = 55;//反击
    public static final int MAGIC_BACK = 56;//魔法反击
    public static final int DEF_FIELD = 54;//防御值
    public static final int LIFE_ABSORPTION = 57;
    public static final int MANA_ABSORPTION = 58;
    public static final int MAGIC_PENETRATION = 59;//穿透值
    public static final int HEAL_RECOVERY = 60;
    public static final int MANA_RECOVERY = 61;
    public static final int RECOVERY = 62;
    public static final int ARGO = 63;
    public static final int BACK_MAX = 64;
    public static final int MASTER_FLAG = 65;
    public static final int HELP_COUNTRY = 66;
    public static final int INTEGRAL = 68;
    public static final int LEFT_WEAPON_TYPE = 71;
    public static final int RIGHT_WEAPON_TYPE = 72;
    public static final int LEFT_ATK_MIN = 73;
    public static final int LEFT_ATK_MAX = 74;
    public static final int RIGHT_ATK_MIN = 75;
    public static final int RIGHT_ATK_MAX = 76;
    public static final int LEFT_ATK_TIME = 77;
    public static final int RIGHT_ATK_TIME = 78;
    public static final int HP_DISPLAY = 91;
    public static final int MP_DISPLAY = 92;

    /**
     * Shared bounds for attribute values; the MIN_ ones are negative floors for recovery and
     * defence values that may drop below zero.
     */
    public static final int MAX_PLAYER_HP = 9999999; //最大HP值
    public static final int MIN_HEAL_RECOVERY = -999999; //最小副作用HP值
    public static final int MAX_PLAYER_MP = 9999999; //最大MP值
    public static final int MIN_MANA_RECOVERY = -999999;//最小副作用MP值
    public static final int MIN_DEF_FIELD = -999999;//最小副作用防御值
    public static final int MAX_DEF = 65535; //最大防御值
    public static final int MAX_ATK = 99999999; //最大攻击力
    public static final int MAX_MOSTER_HP = 5000000; //怪物最高生命值
    public static final int MAX_OTHER_ATTRIBUTE = 1000000; //最大其他属性值
    public static final short MAX_BASE_ATTRIBUTE = 32767; //最大基础属性值
    public static final int KEEPOUT_ATK_TIME = 250;
    public static final int MAX_OTHER_PROBABILITY = 1000; //最大其他概率,有两位小数
    public static final byte MAX_PROBABILITY = 100; //最大物理躲避概率

    /**
     * A flag bit in intValue1, not an attribute key: when set, excuteControlList returns the
     * sprite to its idle animation the first time the control list runs dry, then clears the bit.
     */
    public static final int MOVE_END_CHECK = 1; // 移动到目标位置后的检查

    public static final int SET_EXP = 5001; // 设置经验
    public static final int SET_EXPMAX = 5002;

    public static final int NPC_MISSION_LOAD = 4; //npc任务资源加载
    /**
     * Notice and loading flags are single bits, and some share values with flags of other groups
     * (STATUS_SELL and MERCENARY_INFO are both 0x10), so a bit only has meaning within the word it
     * is tested against.
     */
    public static final int ATTR_NEW_NOTICE = 0x4000;// 有新属性
    public static final int CHAT_NEW_NOTICE = 0x8000;// 交流新消息
    public static final int MAIL_NEW_NOTICE = 0x2000;// 邮件
    public static final int MOVE_NPC_WELCOME = 8;
    public static final int PET_INNER_SHOW = 0x100; // 宠物位内显示

    /** 统计信息：杀怪数、PK胜利次数、PK失败次数 */
    public static final int KILL_COUNT = 18;
    public static final int PK_WIN_COUNT = 19;
    public static final int PK_LOSE_COUNT = 20;

    /** 其他信息：总在线、专属伙伴id、师徒id */
    public static final int TOTAL_ONLINE = 21;
    public static final int MASTER_ID = 23;
    public static final int PARTNER_ID = 22;
    public static final int STATUS_SELL = 0x10;
    public static final int PET_INFO = 0x20;
    public static final int NPC_MISSION_DISPLAY = 0x400; // 可接任务式样
    public static final int NPC_MISSION_HIDE = 0x800;
    public static final int NPC_COUNTRY_BLOAD = 0x1000; // 国家式样
    public static final int SPRITE_LOADING_NPC = 0x10000; // NPC式样加载入口

    public static final int OFFLINE_DOING = 0x200; // 挂机中

    /** 修真信息 */
    public static final int JOB = 105;
    public static final int RACE = 104;
    public static final int LEVEL = 106;
    public static final int LEVEL2 = 118;//转生等级
    public static final int ENCHANTVALUE = 121;//附魔技能值
    public static final int PARTNER_NAME = 69;
    public static final int LOVE_PLAYER = 67;
    /** 属性信息 */
    public static final int UID = 101;
    public static final int SEX = 103;
    public static final int ID = 102;
    public static final int ICON = 107;
    public static final int SETTING = 108;
    public static final int STATUS = 109;
    public static final int COUNTRY_ID = 110;
    /** 国家信息与坐标 */
    public static final int COUNTRY_RANK = 111;
    public static final int COUNTRY_NAME = 112;
    public static final int PX = 113;
    public static final int PY = 114;
    //军衔的设置
    public static final int COUNTRY_RANK_SET = 115;
    public static final int COUNTRY_ID_SET = 116;
    public static final int STATUS_SET = 117;
    public static final int SET_EXP2 = 5003;
    public static final int SET_EXPMAX2 = 5004;
    public static final int EXPMAX2 = 120;
    public static final int EXP2 = 119;
    /** PET INFO */
    public static final int PET_GRADE = 82;//星级
    public static final int PET_GROW_LEVEL = 83;//成长
    public static final int PET_COLOR = 81;//颜色
    public static final int COMBATPOINT = 122;//战斗点

    public static final int MIN_HIT_RATE = 30;//最小命中率 百分比
    public static final int MIN_FORCE_HITRATE = 30;//最小暴击必中率 百分比
    public static final int MIN_HIT_TIME = 1;//最小攻击次数 
    public static final int MAX_HIT_TIME = 99;//最大攻击次数 
    public static final int MIN_HIT_MAGIC = 20;//最小魔法攻击值 

    public static final int MAX_FORCE_RATE = 70;
    public static final int MAX_KEEPOUT_ATK_TIME = 100;//回内力的攻击次数 

    /** 状态信息: */ 
    public static final int STATUS_NONE = 0;
    /** 00000001,在线标识 */
    public static final int STATUS_ONLINE = 0x1;
    /** 00000002,死亡标识 */
    public static final int STATUS_ALL_DEL = 0x2;
    /** 00000004,重连标识 */
    public static final int STATUS_TEMP_DEL = 0x4;
    /** 00000008,冻结标识 */
    public static final int STATUS_FROST = 0x8;
    /** 00000020,定婚标识 */
    public static final int STATUS_ENGAGE = 0x20;
    /** 00000040,防沉迷标识 */
    public static final int STATUS_CLOSE = 0x40;
    /** 00000080,禁言标识 */
    public static final int STATUS_MOUTH = 0x80;
    /** 00000100,禁留言 */
    public static final int STATUS_COMMENTS = 0x100;
    /** 00000200,离线已完成离线任务 */
    public static final int STATUS_OFFLINEMISSION = 0x200;
    /** 00000400,VIP标识 */
    public static final int STATUS_VIP = 0x400;
    /** 00002048,是否有点卡 */
    public static final int STATUS_IS_CARD = 0x800;
    /**
     * Status bits belong to the status word received in fromBytes and are tested with isStatusBit;
     * setStatusBit and clearStatusBit change the given bits without touching the others.
     */
    public static final int STATUS_CAN_MASTER = 0x1000;
    /** 00002000,士兵 */
    public static final int STATUS_IS_SOLDIER = 0x2000;
    /** 00004000,帮助国家 */
    public static final int STATUS_IS_HELP = 0x4000;
    /** 00032768,带有图片 */
    public static final int STATUS_IS_PHOTO = 0x8000;
    /** 00065536,GM标识 */
    public static final int STATUS_IS_GM = 0x10000;
    /** 00131072,是否有城市 */
    public static final int STATUS_IS_CITY = 0x20000;
    /** 00262144,是否新手导师 */
    public static final int STATUS_IS_TEACHER = 0x40000;
    /** 00524288,vip挂机标识 */
    public static final int STATUS_VIP_TX_CQ = 0x80000;
    /** 01048576,是否为观察者 */
    public static final int STATUS_IS_TOURIST = 0x100000;
    /** 02097152,是否是机器人 */
    public static final int STATUS_IS_ROBOT = 0x200000;
    /** 服务端设置 */
    public static final byte MODE_NORMAL = 0;// 常规模式
    /**
     * Every battle mode is 50 or above, and isBattleMode relies on that ordering with a single
     * comparison, so a new battle mode must stay at 50 or more and a non-battle mode below it.
     */
    public static final byte MODE_SHOP = 1;// 商店模式
    public static final byte MODE_BATTLE_LOCAL = 50; // 本地战斗
    public static final byte MODE_BATTLE_REMOTE = 51; // 远程战斗
    public static final byte MODE_BATTLE_PK = 52; // 玩家决斗
    public static final byte MODE_BATTLE_OB = 53; // 观察者模式

    /**
     * These bits of intValue1 (bits 27 to 29, with TAG_IS_KEEP_OUT at bit 30) are exactly the
     * range setBattleIntValue copies from a battle value; the low flags handled by setTabStatus
     * are untouched by that copy.
     */
    public static final int BUFFER_DIE_FULLHP_CHECK = 0x10000000;// 恢复满血后死亡
    public static final int BUFFER_REMOVE_STATUS = 90;// buffer移除状态
    public static final int BUFFER_DIE_DELAY_CHECK = 0x20000000;// 延后的死亡处理
    public static final int BUFFER_DIE_1HP_CHECK = 0x08000000;// 恢复1点HP后死亡
    /**
     * Set in intValue1 once the five-slot move history has wrapped; until then getLastMove returns
     * null and no follower is sent a replayed step.
     */
    public static final int LAST_MOVE_FILL = 2; // buffer最后一次移动量填写

    public static final int IGNORE_BACK = 0xC8;// 忽略震退处理
    public static final int IGNORE_MAGIC_BACK = 0xC9;// 忽略魔法震退状态检查
    public static final int IGNORE_BLOCK = 0xCA;// 忽略挡格检测
    public static final int IGNORE_INSIGHT = 0xCB;// 忽略洞察检测
    public static final int IGNORE_WIL = 0xCC;// 忽略WIL检查
    public static final int IGNORE_TOUCH = 0xCD;// 忽略碰撞
    
    /**
     * Display flags kept in intValue1; HIDE_SPIRTE is cleared by clearMember on a model and by
     * clearMemberHideStatus on all members of a leader.
     */
    public static final int HIDE_PHOTO_COMMAND = 0x100000;// 隐藏图片命令
    public static final int HIDE_SPIRTE = 0x80000;// 隐藏模型，暂时只用于加入队伍时，对方进行跟随
    public static final int SELL_PLAYER_INFO_LOAD = 0x20000; // 摊位人物信息加载
    public static final int SELL_PLAYER_STORE_LOAD = 0x40000; // 摊位商品信息加载
    public static final int SELL_PLAYER_STORE_VIP_LOAD = 0x200000; // 摊位商品信息加载

    /** 角色方向常量 */
    /** 控制头移动方向,DIR_NONE为在移动中不控制 */
    public static final byte DIR_START = 0;
    /**
     * DIR_START and DIR_END bound the eight real directions 0..7; DIR_NONE (8) lies outside that
     * range, so setDir stores it unchanged while move(byte, short) does nothing for it.
     */
    public static final byte DIR_RIGHT = 0;// 向右
    public static final byte DIR_LEFT = 1;// 向左
    public static final byte DIR_DOWN = 2;// 向下
    public static final byte DIR_UP = 3;// 向上
    public static final byte DIR_LEFT_UP = 4;// 向左上
    public static final byte DIR_LEFT_DOWN = 5;// 向左下
    public static final byte DIR_RIGHT_UP = 6;// 向右上
    public static final byte DIR_RIGHT_DOWN = 7;// 向右下
    public static final byte DIR_END = 7;
    public static final byte DIR_NONE = 8;
    /** 总方向数 */
    public static final byte DIR_NUM = 8;

    /** 位掩码 */
    public static final int BIT_1 = 1;
    public static final int BIT_2 = 3;
    public static final int BIT_3 = 7;
    public static final int BIT_4 = 15;
    public static final int BIT_5 = 31;
    public static final int BIT_6 = 63;
    public static final int BIT_7 = 127;
    public static final int BIT_8 = 255;
    public static final int BIT_9 = 511;

    /** 角色位定义，LEN为掩码，OFFSET为位移 */
    public static final int LEN_RACE = 3;
    public static final int OFFSET_RACE = 1;
    public static final int LEN_SEX = 1;
    public static final int OFFSET_SEX = 0;
    public static final int LEN_HELMET_STYLE = 31;
    public static final int OFFSET_HELMET_STYLE = 25;
    public static final int LEN_HAIR_STYLE = 15;
    public static final int OFFSET_HAIR_STYLE = 7;
    public static final int LEN_FACE_STYLE = 15;
    public static final int OFFSET_FACE_STYLE = 13;
    public static final int LEN_CLOTHES_STYLE = 63;
    public static final int OFFSET_CLOTHES_STYLE = 6;

    public static final int LEN_TROUSERS_STYLE = 63;
    public static final int OFFSET_TROUSERS_STYLE = 14;
    public static final int LEN_SHOULDER_STYLE = 15;
    public static final int OFFSET_SHOULDER_STYLE = 0;
    public static final int LEN_HAND_STYLE = 3;
    public static final int OFFSET_HAND_STYLE = 17;
    public static final int LEN_FEET_STYLE = 3;
    public static final int OFFSET_FEET_STYLE = 21;
    public static final int LEN_BACK_STYLE = 15;
    public static final int OFFSET_BACK_STYLE = 0;
    public static final int LEN_RWEAPON_STYLE = 255;
    public static final int OFFSET_RWEAPON_STYLE = 16;
    public static final int OFFSET_LWEAPON_STYLE = 6;
    public static final int LEN_LWEAPON_STYLE = 255;
    public static final int LEN_VIP = 3;
    public static final int OFFSET_VIP = 26;
    public static final int LEN_TRANSPORT_STYLE = 15;
    public static final int OFFSET_TRANSPORT_STYLE = 22;
    public static final int LEN_BACK_COLOR = 3;
    public static final int OFFSET_BACK_COLOR = 4;
    public static final int OFFSET_HAND_COLOR = 19;
    public static final int LEN_HAND_COLOR = 3;
    public static final int OFFSET_FEET_COLOR = 23;
    public static final int LEN_FEET_COLOR = 3;
    public static final int LEN_SHOULDER_COLOR = 3;
    public static final int OFFSET_SHOULDER_COLOR = 4;
    public static final int LEN_TRANSPORT_COLOR = 3;
    public static final int OFFSET_TRANSPORT_COLOR = 26;

    /**
     * Pet style is the low six bits of a pet's icon1, which setPet reads; the TRANSPORT_ADD bits
     * at 29 and 31 are read from icon3 by isTwoPeopleHouse.
     */
    public static final int OFFSET_PET_STYLE = 0;
    public static final int LEN_PET_STYLE = 63;
    public static final int OFFSET_TRANSPORT_ADD = 29;
    public static final int LEN_TRANSPORT_ADD = 1;
    public static final int OFFSET_TRANSPORT_ADD_2 = 31;
    public static final int LEN_TRANSPORT_ADD_2 = 1;
    public static final int OFFSET_PET_COLOR = 6;
    public static final int LEN_PET_COLOR = 3;
    public static final int OFFSET_FASH_ADD = 30;
    public static final int LEN_FASH_ADD = 1;
    public static final int OFFSET_HELMET_COLOR = 30;
    public static final int LEN_HELMET_COLOR = 3;
    public static final int OFFSET_SHOULDER_ADD = 31;
    public static final int LEN_SHOULDER_ADD = 1;
    public static final int OFFSET_BACK_ADD = 28;
    public static final int LEN_BACK_ADD = 1;
    public static final int OFFSET_LVUP_STYLE = 8;
    public static final int LEN_LVUP_STYLE = 15;
    public static final int OFFSET_TROUSERS_COLOR = 20;
    public static final int LEN_TROUSERS_COLOR = 3;
    public static final int OFFSET_CLOTHES_COLOR = 12;
    public static final int LEN_CLOTHES_COLOR = 3;
    public static final int OFFSET_HAIR_COLOR = 11;
    public static final int LEN_HAIR_COLOR = 3;
    public static final int LEN_RWEAPON_COLOR = 3;
    public static final int OFFSET_RWEAPON_COLOR = 24;
    public static final int OFFSET_LWEAPON_COLOR = 14;
    public static final int LEN_LWEAPON_COLOR = 3;

    /**
     * Job sits in bits 3 to 6 of icon1 (mask 15), directly above race in bits 1 and 2 and sex in
     * bit 0.
     */
    public static final int OFFSET_JOB = 3;
    public static final int LEN_JOB = 15;
    public static final int OFFSET_WEAPON_FLASH = 28; //武器光芒
    public static final int LEN_WEAPON_FLASH = 7; //武器位数
    public static final int LONG_TROUSERS_IN_TRANSPORT = 51;

    /** 各部件资源起始编号 */
    public static final int START_HAIR = 0;
    public static final int START_FACE = 1000;
    public static final int START_HAND = 2000;
    public static final int START_FEET = 3000;
    public static final int START_SHOULDER = 4000;
    public static final int START_BACK = 5000;
    public static final int START_CLOTHES = 6000;
    public static final int START_TROUSERS = 7000;
    public static final int START_WEAPON = 8000;
    public static final int START_HELMET = 10000;
    public static final int START_PET = 12000;
    public static final int START_TRANSPORT = 14000;
    public static final int START_FLASH = 15000;
    public static final int START_MINI_SPRITE = 16000;

    public static final int NUM_BAG = 14;
    public static final int NUM_STROE = 15;
    public static final int MAX_STORE_NUM = 60;
    public static final int MERCENARY_INFO = 0x10;
    public static final int MONSTER_BOOK_INFO = 0x80;
    /** 远程战斗时标识，表示怪物已经动作结束，已经积分了，现在只是等待死亡 动作结束 */
    public static final int TAG_IS_KEEP_OUT = 1 << 30;

    /**
     * Capacity of merList; addMercenary allocates the array with this length the first time it is
     * needed.
     */
    public static final int MAX_MERCENARY_MEMBER = 2; //佣兵数上限
    /**
     * Index of the next slot saveLastMove writes; getLastMove reads the same slot, which after a
     * full wrap holds the oldest recorded step.
     */
    byte lastMoveBeginIndex = 0;
    /**
     * Ring buffer of the last five per-step moves as (dx, dy) pairs, created on the first save;
     * values are cast to byte, so a step outside -128..127 is stored wrapped.
     */
    byte[][] lastMove = null;
    /** 角色类型：0,无类型-1,NPC-2,怪物-3,玩家-4,宠物 */
    public static final byte TYPE_NONE = 0;
    public static final byte TYPE_NPC = 1;
    public static final byte TYPE_MONSTER = 2;
    public static final byte TYPE_PLAYER = 3;
    public static final byte TYPE_PET = 4;
    public static final byte TYPE_MERCENARY = 5;//佣兵
    public static final byte TYPE_PET_MONSTER = 7;//怪物宠物
    public static final byte TYPE_PLAYER_MONSTER = 6;//玩家宠物
    public static final byte TYPE_PLAYER_COMPETE = 8;//玩镜分身玩家
    public static final byte TYPE_COMPETE_PET = 9;//玩镜分身宠物
    /**
     * Head sprite of the local player, shared by all models; refreshWorldSprite rebuilds it
     * whenever the model whose id equals GameWorld.getPlayerID refreshes.
     */
    public static GameSprite myHeadSprite;// 角色的头像
    /**
     * Actor kind (TYPE_*); it selects the builder in createSprite, decides whether moves are
     * recorded for teams, and whether sex, race and job are read from icon bits.
     */
    private byte type = 0;

    int id;

    /**
     * -1 means no country; fromBytes reads country name and rank only when the received id is 0 or
     * more.
     */
    int countryId = -1;
    byte countryRank;

    /**
     * Restores the no-country values: id -1, empty name and rank -1.
     */
    public void clearCountry()
    {
        countryId = -1;
        countryName = "";
        countryRank = -1;
    }

    /**
     * Mercenary slots, at most MAX_MERCENARY_MEMBER; a mercenary in a slot is also in members
     * while it is in the team, so addMercenary, removeMercenary and clearMercenary update both
     * lists.
     */
    Model[] merList;

    public Model[] getMerList()
    {
        return merList;
    }

    /**
     * Linear scan of merList by Mercenary.groupId; only TYPE_MERCENARY entries are cast, and null
     * comes back when the list is missing or nothing matches.
     */
    public Model getMercenaryById(int groupId)
    {
        if (merList != null)
        {
            for (int i = 0; i < merList.length; i++)
            {
                Model model = merList[i];
                if (model != null && model.type == TYPE_MERCENARY)
                {
                    if (((Mercenary)model).groupId == groupId)
                    {
                        return model;
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Adds a mercenary to the first free slot and to the team. The slot is chosen before addMember
     * runs; with both slots full index stays 0, so the mercenary in slot 0 is taken out of members
     * and overwritten. When addMember refuses, for example because this model is a non-leader
     * member, merList keeps its old contents.
     */
    public boolean addMercenary(Model model)
    {
        if (model != null && model.type == TYPE_MERCENARY)
        {
            if (merList == null)
            {
                merList = new Model[MAX_MERCENARY_MEMBER];
            }
            int index = 0;
            for (int i = 0; i < merList.length; i++)
            {
                if (merList[i] == null)
                {
                    index = i;
                    break;
                }
            }
            if (addMember(model))
            {
                Model oldModel = merList[index];
                if (oldModel != null)
                {
                    removeMercenary(((Mercenary)oldModel).groupId);
                }
                merList[index] = model;
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Finds the slot whose groupId matches the given mercenary, drops that mercenary from members
     * through the private removeMercenary(int) overload and empties the slot; false for null,
     * non-mercenaries, no list or no match.
     */
    public boolean removeMercenary(Model model)
    {
        if (model == null)
        {
            return false;
        }
        if (model.type != TYPE_MERCENARY)
        {
            return false;
        }

        if (merList != null)
        {
            for (int i = 0; i < merList.length; i++)
            {
                Model oldModel = merList[i];
                if (oldModel != null)
                {
                    if (oldModel.type == model.type)
                    {
                        if (((Mercenary)oldModel).groupId == ((Mercenary)model).groupId)
                        {
                            removeMercenary(((Mercenary)oldModel).groupId);
                            merList[i] = null;
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        else
        {
            return false;
        }
    }

    /**
     * Runs only when merList exists: drops all slots and every mercenary and null from members,
     * walking from the end so removals do not shift unvisited indices. If no member remains the
     * model leaves the team, with leaderID back to -1 and the history cleared so no stale step is
     * replayed.
     */
    public void clearMercenary()
    {
        if (merList != null && merList.length >= 0)
        {
            merList = null;
            if (members != null && members.size() > 0)
            {
                for (int i = members.size() - 1; i >= 0; i--)
                {
                    Model model = (Model)members.elementAt(i);
                    if (model == null)
                    {
                        members.removeElement(model);
                    }
                    else
                    {
                        if (model.getType() == TYPE_MERCENARY)
                        {
                            members.removeElement(model);
                        }
                    }
                }
            }
            if (members == null || members.size() <= 0)
            {
                members = null;
                setLeaderID(-1);
                cleanLastMove();
            }
        }
    }

    int closeness; // 亲密度

    String remark; // 备注

    String name = "";

    int setting;

    byte sex;

    byte job;

    /**
     * Stored facing; setDir keeps only right, left, down, up or DIR_NONE and folds diagonals into
     * left or right.
     */
    private byte dir = DIR_DOWN;// 角色朝向
    public static final int DEL_STATUS = 0x40;

    public static final short PHOTO_FLAG_VIP = 0x01;
    public static final short PHOTO_IS_VIP_CQ = 0x02;

    public static final byte COUNTRY_FFLAG_NONE = 1;
    public static final byte COUNTRY_FFLAG_IS_VIP = 1;
    public static final byte COUNTRY_FFLAG_IS_TEACHER = 2;
    public static final byte COUNTRY_FFLAG_IS_GM = 4;
    public static final byte COUNTRY_FFLAG_IS_VIP_CQ = 2;

    public static final byte COUNTRY_MEMBER_IS_VIP = 1;
    public static final byte COUNTRY_MEMBER_IS_VIP_CQ = 2;
    public static final int COUNTRY_HONOR = 16; // 国家荣誉

    int enchantValue;
    /**
     * When non-zero, createPlayerSprite draws the player from this pet icon instead of
     * icon1..icon3.
     */
    int iconpet1;
    /**
     * Packed appearance words: icon1 holds sex, race, job and style fields per the OFFSET_/LEN_
     * pairs, icon3 holds the transport bits read by isTwoPeopleHouse, and all three go together to
     * GameSprite.createSpriteByIcon.
     */
    int icon1;
    int icon2;
    int icon3;
    byte vipLevel;
    byte vipLevel2;
    byte level;
    byte level2;
    byte race;
    byte superQqLevel;
    byte isVIPActive;
    byte shoptype;
    /** 当前角色的模式 */
    byte mode = MODE_NORMAL;
    /**
     * Server status word of STATUS_* bits, replaced whole by fromBytes and by
     * addValue(STATUS_SET).
     */
    int status = STATUS_NONE;
    /**
     * Model this one trails; while set, checkFollowMove queues steps toward it whenever the
     * control list is empty. setPet sets it on the pet to point at the owner.
     */
    private Model follower;
    private Model pet;
    /**
     * Queue of pending Control actions; excuteControlList runs only element 0 per call and removes
     * it once it reports finished.
     */
    protected Vector controlList;
    GameSprite playerSprite;
    /**
     * Client-side flag word for the setTabStatus/isTabStatus bits (move-end check, full history,
     * inner pet display, hide and delete marks) and for the battle bits copied in by
     * setBattleIntValue.
     */
    private int intValue1;
    /**
     * Team list held by the leader in follow order, each entry replaying the delayed steps of the
     * one before it; set to null whenever the team ends up empty.
     */
    Vector members;
    String info = "";
    String title = "";
    int px; // 绝对x坐标
    int py; // 绝对y坐标
    /**
     * -1 outside a team; equal to id on the leader and to the leader's id on each member. isInTeam
     * tests it for > 0.
     */
    int leaderID = -1; //队长ID
    public String shopName = "";
    String countryName = "";

    public Model(byte _type)
    {
        controlList = new Vector();
        type = _type;
    }

    /**
     * Creates a player-type model; other kinds use the byte constructor.
     */
    public Model(int _id, String _name)
    {
        controlList = new Vector();
        type = TYPE_PLAYER;
        this.id = _id;
        this.name = _name;
    }

    /**
     * Removes members that are not this model's own mercenaries, keeping any mercenary still found
     * in merList, so a leader whose only remaining members are its mercenaries stays in the team.
     * Only an empty list resets leaderID to -1 and wipes the history. HIDE_SPIRTE on this model is
     * cleared first.
     */
    public void clearMember()
    {
        setTabStatus(false, HIDE_SPIRTE);
        if (members != null && members.size() > 0)
        {
            for (int i = members.size() - 1; i >= 0; i--)
            {
                Model model = (Model)members.elementAt(i);
                if (model == null)
                {
                    members.removeElement(model);
                }
                else
                {
                    if (model.getType() == TYPE_MERCENARY)
                    {
                        if (getMercenaryById(((Mercenary)model).groupId) == null)
                        {
                            members.removeElement(model);
                        }
                    }
                    else
                    {
                        members.removeElement(model);
                    }
                }
            }
        }
        if (members == null || members.size() <= 0)
        {
            members = null;
            setLeaderID(-1);
            cleanLastMove();
        }
    }

    /**
     * Replaces the pet and recomputes whether it is drawn inside the owner's sprite. The inner
     * link and PET_INNER_SHOW are cleared first so the old pet's display does not carry over, and
     * a null pet stops there. The new pet's follower becomes this model so checkFollowMove makes
     * it trail; the flag is set only for the styles listed below, read from the low six bits of
     * the pet's icon1, and checkPetInner then decides whether the current sprite can host it.
     */
    public void setPet(Model _pet)
    {
        this.pet = _pet;
        setTabStatus(false, PET_INNER_SHOW);
        if (playerSprite != null)
        {
            playerSprite.innerSprite = null;
        }
        if (this.pet != null)
        {
            this.pet.follower = this;
            int petStyle = this.pet.icon1 >> OFFSET_PET_STYLE;
            petStyle &= LEN_PET_STYLE;
            switch (petStyle)
            {
                case 3:
                case 4:
                case 7:
                case 13:
                case 17:
                case 26:
                    setTabStatus(true, PET_INNER_SHOW);
                    break;
                default:
                    break;
            }
            checkPetInner();
        }
    }

    public Model getPet()
    {
        return pet;
    }

    /**
     * Attaches the pet's sprite as the owner's inner sprite only when PET_INNER_SHOW is set and
     * the owner's sprite nameID is at or above GameSprite.TRANSPORT_ID_START; otherwise the flag
     * is dropped, and later calls to this method will not restore it until setPet sets it again.
     */
    public void checkPetInner()
    {
        if (pet != null)
        {
            if (playerSprite != null)
            {
                playerSprite.innerSprite = null;
                if (isTabStatus(PET_INNER_SHOW))
                {
                    if (playerSprite.getnameID() >= GameSprite.TRANSPORT_ID_START)
                        playerSprite.innerSprite = pet.playerSprite;
                    else
                    {
                        setTabStatus(false, PET_INNER_SHOW);
                    }
                }
            }
        }
    }

    public int getLeaderID()
    {
        return leaderID;
    }

    public void setLeaderID(int id)
    {
        this.leaderID = id;
    }

    public Vector getMembers()
    {
        return members;
    }

    public boolean isLeader()
    {
        return leaderID == id;
    }

    /**
     * A leader id of 0 or below counts as no team, so a lone model with leaderID -1 is neither
     * leader nor member.
     */
    public boolean isInTeam()
    {
        return leaderID > 0;
    }

    public boolean isMember()
    {
        return isInTeam() && !isLeader();
    }

    /**
     * True when any member is a player; mercenaries and null entries do not count.
     */
    public boolean isHasPlayerMember()
    {
        if (members != null)
        {
            for (int i = 0; i < members.size(); i++)
            {
                Model model = (Model)members.elementAt(i);
                if (model != null && model.type == TYPE_PLAYER)
                {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Counts as a player team when this model follows someone, or leads at least one other player;
     * a leader with only mercenaries is not, so getModelString adds no team tag for it.
     */
    public boolean isPlayerTeam()
    {
        return isInTeam() && (!isLeader() || isHasPlayerMember());
    }

    public boolean isPlayerLeader()
    {
        return isLeader() && isHasPlayerMember();
    }

    /**
     * Both models need positive leader ids, so two lone models, each at -1, are never reported as
     * one team.
     */
    public static boolean isSameTeam(Model model1, Model model2)
    {
        if (model1 != null && model2 != null)
        {
            if (model1.getLeaderID() > 0 && model2.getLeaderID() > 0)
            {
                return model1.getLeaderID() == model2.getLeaderID();
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Matches only player members by id; mercenaries are skipped.
     */
    public boolean hasMemberById(int id)
    {
        if (members != null && members.size() > 0)
        {
            for (int i = 0; i < members.size(); i++)
            {
                Model model = (Model)members.elementAt(i);
                if (model.getType() == TYPE_PLAYER)
                {
                    if (model.id == id)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Makes this model the leader and appends model to the end of the follow chain. A joining
     * player first loses its own mercenaries.
     */
    public boolean addMember(Model model)
    {
        if (model != null)
        {
            if (model.type == TYPE_PLAYER)
            {
                model.clearMercenary();
            }
            // model.isInTeam() rejects anyone already leading or following, the id test rejects
            // joining oneself, and this.isMember() stops a follower from recruiting.
            if (model.isInTeam() || (model.type == TYPE_PLAYER && model.getId() == this.getId())
                    || this.isMember())
            {
                return false;
            }
            else
            {
                // An existing entry of the same kind with the same key (player id or mercenary
                // groupId) is removed before re-adding, so a model is not listed twice.
                boolean isAleadyInTeam = false;
                if (members != null)
                {
                    for (int i = 0; i < members.size(); i++)
                    {
                        Model teamModel = (Model)members.elementAt(i);
                        if (teamModel != null && teamModel.type == model.type)
                        {
                            if ((model.type == TYPE_PLAYER && teamModel.getId() == model.getId())
                                    || (model.type == TYPE_MERCENARY && ((Mercenary)teamModel).groupId == ((Mercenary)model).groupId))
                            {
                                isAleadyInTeam = true;
                                break;
                            }
                        }
                    }
                }
                if (isAleadyInTeam)
                {
                    if (model.type == TYPE_PLAYER)
                    {
                        removeMember(model.getId());
                    }
                    else if (model.type == TYPE_MERCENARY)
                    {
                        removeMercenary(((Mercenary)model).groupId);
                    }
                }
                if (members == null)
                {
                    members = new Vector();
                }
                // Both sides store this model's id, which makes a lone model a leader the moment
                // its first member joins.
                this.leaderID = id;
                model.leaderID = id;
                Model lastModel = null;
                if (members.size() > 0)
                {
                    lastModel = ((Model)members.lastElement());
                }
                else
                {
                    lastModel = this;
                }
                // The newcomer is placed on the current tail, or on this model for an empty team,
                // and the tail's history is wiped so the newcomer does not replay steps recorded
                // before it joined; pending move-to controls are then dropped so it does not walk
                // off.
                if (lastModel != null)
                {
                    lastModel.cleanLastMove();
                    model.setPos(lastModel.getPx(), lastModel.getPy());
                }
                model.removeControlByType(Control.TYPE_MOVE_TO);
                model.clearAutoMoveList();
                members.addElement(model);
                // In a two-person house an opposite-sex player joining rebuilds this model's
                // sprite, unless the sprite already has the house id.
                if (isTwoPeopleHouse() && this.getSex() != model.getSex() && model.type == TYPE_PLAYER
                        && !(playerSprite != null && playerSprite.getnameID() == GameSprite.HOUSE_TWO_PEOPLE_ID))
                {
                    refreshWorldSprite();
                }
                return true;
            }
        }
        return false;
    }

    public boolean removeMember(int memberID)
    {
        return removeMember(memberID, TYPE_PLAYER);
    }

    /**
     * Same removal keyed by Mercenary.groupId.
     */
    private boolean removeMercenary(int groupID)
    {
        return removeMember(groupID, TYPE_MERCENARY);
    }

    /**
     * Refused with false on a non-leader member. Otherwise removes the first entry of the given
     * kind with a matching key, resets that model's own team state through clearMember and snaps
     * the pet and remaining members onto this model with fresh histories. Returns true whether or
     * not anything matched; if the list ends up empty this model leaves the team too.
     */
    private boolean removeMember(int memberID, byte type)
    {
        if (isMember())
        {
            return false;
        }

        if (members != null)
        {
            for (int i = 0; i < members.size(); i++)
            {
                Model model = (Model)members.elementAt(i);
                if (model != null)
                {
                    if (model.type == type)
                    {
                        int _id = 0;
                        if (model.type == TYPE_PLAYER)
                        {
                            _id = model.id;
                        }
                        else if (model.type == TYPE_MERCENARY)
                        {
                            _id = ((Mercenary)model).groupId;
                        }
                        if (_id == memberID)
                        {
                            members.removeElement(model);
                            model.clearMember();
                            initFollowPos();
                            //根据夫妻房 更新移除的人物信息
                            if (isTwoPeopleHouse() && model.type == TYPE_PLAYER)
                                refreshWorldSprite();
                            break;
                        }
                    }
                }
            }
        }
        if (members == null || members.size() <= 0)
        {
            this.clearMember();
        }
        return true;
    }

    /**
     * Moves the pet, every member and their pets onto this model's pixel position and clears all
     * histories, so no follower replays steps from before the jump; setPosition and removeMember
     * rely on this.
     */
    public void initFollowPos()
    {
        if (pet != null)
        {
            pet.setPos(this.px, this.py);
        }
        if (members != null)
        {
            for (int i = 0; i < members.size(); i++)
            {
                Model model = (Model)members.elementAt(i);
                if (model != null)
                {
                    model.setPos(this.px, this.py);
                    model.cleanLastMove();
                    if (model.pet != null)
                    {
                        model.pet.setPos(model.px, model.py);
                    }
                }
            }
        }
        this.cleanLastMove();
    }

    public boolean isFollower()
    {
        return follower != null;
    }

    /**
     * Queues one pixel step toward follower once the Manhattan distance exceeds two cells. Each
     * axis moves by the current speed only when its own gap exceeds one cell. Example with cell
     * size C: follower 3C right and C/2 below gives 3.5C > 2C; distX > C so moveX = +speed, distY
     * <= C so moveY = 0. Returning true lets excuteControlList run the new control in the same
     * call.
     */
    private final boolean checkFollowMove()
    {
        if (follower != null)
        {
            int xDis = follower.getPx() - getPx();
            int yDis = follower.getPy() - getPy();

            int distX = Math.abs(xDis);
            int distY = Math.abs(yDis);

            if ((distX + distY) > 2 * GameMap.CELL_SIZE)
            {
                //距离大于两格开启追随
                int speed = GameWorld.getSpeed(this);

                int moveX = 0;
                int moveY = 0;
                if (distX > GameMap.CELL_SIZE)
                {
                    if (xDis > 0)
                    {
                        moveX += speed;
                    }
                    else
                    {
                        moveX -= speed;
                    }
                }
                if (distY > GameMap.CELL_SIZE)
                {
                    if (yDis > 0)
                    {
                        moveY += speed;
                    }
                    else
                    {
                        moveY -= speed;
                    }
                }

                if (moveX == 0 && moveY == 0)
                {
                    if (distY > distX)
                    {
                        if (yDis > 0)
                        {
                            moveY += speed;
                        }
                        else
                        {
                            moveY -= speed;
                        }
                    }
                    else
                    {
                        if (xDis > 0)
                        {
                            moveX += speed;
                        }
                        else
                        {
                            moveX -= speed;
                        }
                    }
                }
                Control c = Control.createPixelMove(follower.getId(), moveX, moveY, this.getType());
                controlList.addElement(c);
                return true;
            }
            else
            {
                return false;
            }
        }
        return false;
    }

    // 按方向移动
    public void move(byte dir, short speed)
    {
        // Diagonals move speed pixels on both axes; DIR_NONE and any other value leave the
        // position unchanged.
        switch (dir)
        {
            case DIR_RIGHT:
                move(speed, 0);
                break;
            case DIR_LEFT:
                move(-speed, 0);
                break;
            case DIR_DOWN:
                move(0, speed);
                break;
            case DIR_UP:
                move(0, -speed);
                break;
            case DIR_LEFT_UP:
                move(-speed, -speed);
                break;
            case DIR_LEFT_DOWN:
                move(-speed, speed);
                break;
            case DIR_RIGHT_UP:
                move(speed, -speed);
                break;
            case DIR_RIGHT_DOWN:
                move(speed, speed);
                break;
            default:
                break;
        }
    }

    /**
     * Shifts the pixel position without bounds checks, then lets refreshMoveData pass the step on
     * to the team.
     */
    public void move(int moveX, int moveY)
    {
        px += moveX;
        py += moveY;

        refreshMoveData(moveX, moveY);

    }

    /**
     * Only players and mercenaries feed teams. Followers are handed their step before this one is
     * stored, because getLastMove reads the slot saveLastMove is about to overwrite; swapping the
     * two calls would shorten the replay delay from five steps to four.
     */
    public void refreshMoveData(int moveX, int moveY)
    {
        if (type == TYPE_PLAYER || type == TYPE_MERCENARY)
        {
            refreshFollowTeamPixelMove();
            if (isInTeam())
            {
                saveLastMove(moveX, moveY);
            }
        }
    }

    /**
     * Leader only. Walks members in order and gives each the delayed step of the model ahead of
     * it, the leader for the first, so the team moves as a chain. getLastMove checks the
     * predecessor's own full flag; when it yields null, preModel does not advance, so later
     * members get nothing on this call either.
     */
    public void refreshFollowTeamPixelMove()
    {
        if (type == TYPE_PLAYER && isLeader())
        {
            if (members != null && members.size() > 0)
            {
                Model preModel = this;
                Control control = null;
                for (int i = 0; i < members.size(); i++)
                {
                    Model model = (Model)members.elementAt(i);
                    if (model != null && isTabStatus(LAST_MOVE_FILL))
                    {
                        byte[] lastMove = preModel.getLastMove();
                        if (lastMove != null)
                        {
                            if (model.type == TYPE_PLAYER)
                            {
                                control = Control.createPixelMove(model.getId(), lastMove[0], lastMove[1], model.type);
                            }
                            else if (model.type == TYPE_MERCENARY)
                            {
                                // Mercenary controls carry this leader's id plus the mercenary's
                                // groupId instead of the mercenary's own id.
                                control = Control.createPixelMove(id, lastMove[0], lastMove[1], model.type,
                                        ((Mercenary)model).groupId);
                            }
                            model.addControl(control);
                            preModel = model;
                        }
                    }
                }
            }
        }
    }

    /**
     * Gives the pet this player's five-step-delayed move once the history is full; unlike members,
     * the pet reads the owner's history directly rather than a predecessor's.
     */
    public void refreshPetPixelMove()
    {
        if (type == Model.TYPE_PLAYER && pet != null)
        {
            Model myPet = pet;
            if (isTabStatus(LAST_MOVE_FILL))
            {
                byte[] lastMove = getLastMove();
                if (lastMove != null)
                {
                    Control control = Control.createPixelMove(this.getId(), lastMove[0], lastMove[1], myPet.getType());
                    myPet.addControl(control);
                }
            }
        }

    }

    /**
     * Returns the oldest of the five stored steps, and only after the buffer has wrapped. Example:
     * after six saves slot 0 holds save 6 and the index is 1, so save 2 is returned.
     */
    public byte[] getLastMove()
    {
        if (isTabStatus(LAST_MOVE_FILL) && lastMove != null)
        {
            return lastMove[lastMoveBeginIndex];
        }
        return null;
    }

    /**
     * Writes at the current index and advances it modulo five, creating the buffer on first use.
     */
    public void saveLastMove(int moveX, int moveY)
    {
        if (lastMove == null)
        {
            lastMove = new byte[5][2];
        }
        lastMove[lastMoveBeginIndex][0] = (byte)moveX;
        lastMove[lastMoveBeginIndex][1] = (byte)moveY;
        // Example: index 4 becomes (4 + 1) % 5 = 0, so the fifth save raises LAST_MOVE_FILL, which
        // then stays set until cleanLastMove.
        lastMoveBeginIndex = (byte)((lastMoveBeginIndex + 1) % lastMove.length);
        if (lastMoveBeginIndex == 0)
        {
            setTabStatus(true, LAST_MOVE_FILL);
        }
    }

    /**
     * Zeros every slot and the index and drops the full flag, so followers receive nothing until
     * five fresh steps are recorded; the array itself is kept.
     */
    public void cleanLastMove()
    {
        setTabStatus(false, LAST_MOVE_FILL);
        lastMoveBeginIndex = 0;
        if (lastMove != null)
        {
            for (int i = 0; i < lastMove.length; i++)
            {
                lastMove[i][1] = 0;
                lastMove[i][0] = 0;
            }
        }
    }

    /**
     * Runs this model's logic, then its pet's, then each mercenary's; player members are not
     * driven from here.
     */
    public void logicPlayer()
    {
        logic();
        if (pet != null)
        {
            pet.logic();
        }
        if (merList != null)
        {
            for (int i = 0; i < merList.length; i++)
            {
                if (merList[i] != null)
                {
                    merList[i].logic();
                }
            }
        }
    }

    /**
     * Animates the sprite first, then advances at most one control.
     */
    public void logic()
    {
        if (playerSprite != null)
        {
            playerSprite.action();
        }
        this.excuteControlList(controlList);
    }

    public void clearAutoMoveList()
    {

    }

    /**
     * On an empty list the follow check may queue a step, and execution then falls through to run
     * it at once. Otherwise a pending MOVE_END_CHECK puts the sprite back to its idle animation
     * once and the method returns. Only element 0 runs per call and it is removed only after
     * reporting STATUS_FINISH, so a long control spans many calls.
     */
    public void excuteControlList(Vector list)
    {
        if (list.size() == 0)
        {
            boolean isFollowerMove = this.checkFollowMove();
            if (!isFollowerMove)
            {
                if (this.isTabStatus(MOVE_END_CHECK))
                {
                    setAnimationByDir(false);
                    setTabStatus(false, MOVE_END_CHECK);
                }
                return;
            }
        }
        Control c = (Control)list.elementAt(0);
        c.execute();
        if (c.isStatus(Control.STATUS_FINISH))
        {
            list.removeElement(c);
        }
    }

    /**
     * Reads one actor record in a fixed order that must match the sender field by field. Shop name
     * and type are read only when the mode just read is MODE_SHOP, and country name and rank only
     * when the country id is 0 or more, so a change to either rule shifts every later field. Cell
     * coordinates arrive as two signed bytes and setPosition turns them into pixels and snaps pet
     * and team; the VIP level is read last.
     */
    public static void fromBytes(Message msg, Model model)
    {
        model.setVipLevel2(msg.getByte());
        model.setId(msg.getInt());
        model.setName(msg.getString());
        model.setInfo(msg.getString());
        model.setTitle(msg.getString());
        model.setLevel(msg.getByte());
        model.setLevel2(msg.getByte());
        model.setIcon1(msg.getInt());
        model.setIcon2(msg.getInt());
        model.setIcon3(msg.getInt());
        model.setSetting(msg.getInt());
        model.setStatus(msg.getInt());
        model.setMode(msg.getByte());
        if (model.isShopMode())
        {
            model.shopName = msg.getString();
            model.setShoptype(msg.getByte());
        }
        int countryID = msg.getInt();
        model.setCountryId(countryID);
        if (countryID >= 0)
        {
            model.setCountryName(msg.getString());
            model.setCountryRank(msg.getByte());
        }
        model.setPosition(msg.getByte(), msg.getByte());
        model.vipLevel = msg.getByte();

    }

    public boolean isHasPhoto()
    {
        return this.isStatusBit(Model.STATUS_IS_PHOTO);
    }

    public boolean isHasCard()
    {
        return this.isStatusBit(Model.STATUS_IS_CARD);
    }

    public boolean isHasCity()
    {
        return this.isStatusBit(Model.STATUS_IS_CITY);
    }

    public boolean isTourist()
    {
        return this.isStatusBit(Model.STATUS_IS_TOURIST);
    }

    public boolean isRobot()
    {
        return this.isStatusBit(Model.STATUS_IS_ROBOT);
    }

    /**
     * Builds a status label: a team tag only for player teams, then a label per mode; the idle
     * text is used when nothing was appended, which covers MODE_NORMAL and shop types other than 0
     * and 1.
     */
    public String getModelString()
    {
        StringBuffer sb = new StringBuffer();
        if (isPlayerTeam())
        {
            if (isLeader())
            {
                sb.append("(队长)");
            }
            else if (isMember())
            {
                sb.append("(队员)");
            }
        }

        switch (this.getMode())
        {
            case Model.MODE_SHOP:
                if (1 == this.getShoptype())
                {
                    sb.append("附魔");
                }
                else if (this.getShoptype() == 0)
                {
                    sb.append(GameText.getText(117));
                }
                break;
            case Model.MODE_BATTLE_PK:
                sb.append(GameText.getText(22));
                break;

            case Model.MODE_BATTLE_LOCAL:
            case Model.MODE_BATTLE_REMOTE:
                sb.append("战斗");
                break;
            case Model.MODE_BATTLE_OB:
                sb.append(GameText.getText(181));
                break;
        }

        if (Tool.isNullText(sb.toString()))
        {
            sb.append("空闲");
        }
        return sb.toString();
    }

    /**
     * Trouser styles of 52 or more count as long.
     */
    public static boolean isLongTrouses(int trousersStyle)
    {
        return trousersStyle >= 52;
    }

    /**
     * Bit 17 (0x20000) is OFFSET_HAND_STYLE and bit 21 (0x200000) is OFFSET_FEET_STYLE, so a hand
     * or feet style of 0 becomes 1 and other values gain their lowest bit.
     */
    protected static int setHandAndFeet(int _icon1)
    {
        // 默认有手有脚
        _icon1 |= 0x20000;
        _icon1 |= 0x200000;
        return _icon1;
    }

    /**
     * For other players with a non-zero icon1, race comes from bits 1 and 2 of icon1; the local
     * player and non-player types use the stored field.
     */
    public byte getRace()
    {
        if (isGetSexRaceJobByIcon())
            return (byte)(icon1 >> OFFSET_RACE & LEN_RACE);
        else
            return this.race;
    }

    public void setRace(byte race)
    {
        this.race = race;
    }

    public int getCountryId()
    {
        return countryId;
    }

    public void setCountryId(int countryId)
    {
        this.countryId = countryId;
    }

    public String getCountryName()
    {
        return this.countryName;
    }

    public void setCountryName(String countryName)
    {
        this.countryName = countryName;
    }

    public byte getCountryRank()
    {
        return countryRank;
    }

    /**
     * Soldier and helper suffixes are exclusive; the soldier bit wins when both are set.
     */
    public String getCountryRankStr()
    {
        String info = Define.getRankString(countryRank);
        if (this.isStatusBit(STATUS_IS_SOLDIER))
        {
            info += "(兵)";
        }
        else if (this.isStatusBit(STATUS_IS_HELP))
        {
            info += "(援)";
        }
        return info;
    }

    public void setCountryRank(byte countryRank)
    {
        this.countryRank = countryRank;
    }

    /**
     * Shop mode is checked first and also shows an alert, so callers should ask only when a move
     * is really attempted. Non-leader team members cannot move on their own, and escort status
     * blocks movement too.
     */
    public boolean isCanMove()
    {
        if (isShopMode())
        {
            UIHandler.alertMessage("摆摊中不能行走");
            return false;
        }
        else
        {
            return !isMember() && !GameCanvas.isEscortStatus();
        }
    }

    /**
     * Only the listed keys have an effect. LEVEL and LEVEL2 take only positive increments,
     * combined through Tool.sumValue with bounds 0 and 120, and ignore zero or negative values;
     * ENCHANTVALUE adds the signed value with no bound, while the _SET keys overwrite.
     */
    public void addValue(int attribute, int value)
    {
        switch (attribute)
        {
            case LEVEL:
                if (value > 0)
                {
                    level = (byte)Tool.sumValue(level, value, 0, 120);
                }
                break;
            case COUNTRY_RANK_SET:
                countryRank = (byte)value;
                break;
            case COUNTRY_ID_SET:
                countryId = value;
                break;
            case STATUS_SET:
                status = value;
                break;
            case LEVEL2:
                if (value > 0)
                {
                    level2 = (byte)Tool.sumValue(level2, value, 0, 120);
                }
                break;
            case ENCHANTVALUE:
                enchantValue += value;
                break;
        }
    }

    /**
     * Returns stored fields as they are; SEX, RACE and JOB give the fields rather than the
     * icon-derived values, and any other key, money keys included, gives 0 here.
     */
    public int get(int attribute)
    {
        int value;
        switch (attribute)
        {
            case ID:
                value = this.id;
                break;
            case SEX:
                value = sex;
                break;
            case RACE:
                value = race;
                break;
            case JOB:
                value = job;
                break;
            case LEVEL:
                value = level;
                break;
            case LEVEL2:
                value = level2;
                break;
            case COUNTRY_ID:
                value = this.countryId;
                break;
            case COUNTRY_RANK:
                value = countryRank;
                break;
            case SETTING:
                value = this.setting;
                break;
            case STATUS:
                value = this.status;
                break;
            case PX:
                value = this.px;
                break;
            case PY:
                value = this.py;
                break;
            default:
                value = 0;
        }
        return value;
    }

    public String getInfo()
    {
        return this.info;
    }

    public void setInfo(String info)
    {
        this.info = info;
    }

    public byte getDir()
    {
        return dir;
    }

    /**
     * Folds the four diagonals into left or right, matching setSpriteRotateByDir, which only tells
     * right from left; values above 8 leave dir unchanged.
     */
    public void setDir(byte dir)
    {
        switch (dir)
        {
            case DIR_RIGHT:
            case DIR_LEFT:
            case DIR_DOWN:
            case DIR_UP:
            case DIR_NONE:
                this.dir = dir;
                break;
            case DIR_LEFT_UP:
            case DIR_LEFT_DOWN:
                this.dir = DIR_LEFT;
                break;
            case DIR_RIGHT_UP:
            case DIR_RIGHT_DOWN:
                this.dir = DIR_RIGHT;
                break;
        }
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getIcon1()
    {
        return icon1;
    }

    public void setIcon1(int _icon)
    {
        icon1 = _icon;
    }

    public int getIcon2()
    {
        return icon2;
    }

    public void setIcon2(int icon2)
    {
        this.icon2 = icon2;
    }

    public int getIcon3()
    {
        return icon3;
    }

    public void setIcon3(int icon3)
    {
        this.icon3 = icon3;
    }

    public byte getVipLevel()
    {
        return vipLevel;
    }

    public void setVipLevel(byte vipLevel)
    {
        this.vipLevel = vipLevel;
    }

    public byte getVipLevel2()
    {
        return vipLevel2;
    }

    public void setVipLevel2(byte vipLevel2)
    {
        this.vipLevel2 = vipLevel2;
    }

    public void setIsVIPActive(byte flag)
    {
        this.isVIPActive = flag;
    }

    public byte getIsVIPActive()
    {
        return this.isVIPActive;
    }

    public int getCloseness()
    {
        return closeness;
    }

    public void setCloseness(int closeness)
    {
        this.closeness = closeness;
    }

    /**
     * Decoded from bits 3 to 6 of icon1 under the same rule as getRace.
     */
    public byte getJob()
    {
        if (this.isGetSexRaceJobByIcon())
            return (byte)(icon1 >> OFFSET_JOB & LEN_JOB);
        else
            return this.job;
    }

    public void setJob(byte job)
    {
        this.job = job;
    }

    public int getStatus()
    {
        return this.status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    /**
     * True when any bit of the mask is set, so a multi-bit mask does not require all of them.
     */
    public boolean isStatusBit(int bit)
    {
        return (this.status & bit) != 0;
    }

    public void setStatusBit(int bit)
    {
        this.status |= bit;
    }

    public void clearStatusBit(int bit)
    {
        this.status = (this.status & (~bit));
    }

    public boolean isSettingBit(int flag)
    {
        return (setting & flag) != 0;
    }

    public void setSettingBit(int bit)
    {
        this.setting |= bit;
    }

    public void clearSettingBit(int bit)
    {
        this.setting = (this.setting & (~bit));
    }

    public void setMode(byte _mode)
    {
        this.mode = _mode;
    }

    public byte getMode()
    {
        return mode;
    }

    public byte getSuperQqLevel()
    {
        return superQqLevel;
    }

    public void setSuperQqLevel(byte superQqLevel)
    {
        this.superQqLevel = superQqLevel;
    }

    public byte getLevel2()
    {
        return level2;
    }

    public void setLevel2(byte level2)
    {
        this.level2 = level2;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public int getEnchantValue()
    {
        return enchantValue;
    }

    public void setEnchantValue(int enchantValue)
    {
        this.enchantValue = enchantValue;
    }

    public byte getShoptype()
    {
        return shoptype;
    }

    public void setShoptype(byte shoptype)
    {
        this.shoptype = shoptype;
    }

    public int getIconpet1()
    {
        return iconpet1;
    }

    public void setIconpet1(int iconpet1)
    {
        this.iconpet1 = iconpet1;
    }

    public void clearData()
    {
        this.pet = null;
        this.merList = null;
    }

    /**
     * Covers local, remote, PK and observer modes through the ordering of the MODE_ values.
     */
    public boolean isBattleMode()
    {
        return mode >= Model.MODE_BATTLE_LOCAL;
    }

    /**
     * Remote and PK battles only; local and observer modes give false.
     */
    public boolean isBattleRemote()
    {
        return mode == Model.MODE_BATTLE_REMOTE || mode == Model.MODE_BATTLE_PK;
    }

    public boolean isShopMode()
    {
        return mode == Model.MODE_SHOP;
    }

    public void setShopMode(boolean isShop)
    {
        setMode(isShop ? Model.MODE_SHOP : Model.MODE_NORMAL);
    }

    /**
     * Cell gx starts at pixel gx * CELL_SIZE; when a pet or team exists, initFollowPos pulls them
     * onto the new spot and clears histories.
     */
    public void setPosition(int gx, int gy)
    {
        px = gx * GameMap.CELL_SIZE;
        py = gy * GameMap.CELL_SIZE;
        if (pet != null || members != null)
        {
            initFollowPos();
        }
    }

    public void setPos(int px, int py)
    {
        this.px = px;
        this.py = py;
    }

    /**
     * Returns the map cells the model would cover after the move: an axis landing on a cell
     * boundary spans one cell, otherwise two neighbours. Example with cell size C: nx = 2C and ny
     * = 3C + 5 give cells (2,4) and (2,3); both aligned give one cell, neither aligned gives four.
     */
    public int[][] getNextMovePos(int moveX, int moveY)
    {
        int nx = px + moveX;
        int ny = py + moveY;
        int cellSize = GameMap.CELL_SIZE; // 地图格子像素大小
        int[][] posList;
        if (nx % cellSize == 0 || ny % cellSize == 0)
        {
            if (ny % cellSize != 0)
            {
                posList = new int[][]
                {
                    {
                        nx / cellSize,
                        ny / cellSize + 1
                    },
                    {
                        nx / cellSize,
                        ny / cellSize
                    }
                };
            }
            else if (nx % cellSize != 0)
            {
                posList = new int[][]
                {
                    {
                        nx / cellSize,
                        ny / cellSize
                    },
                    {
                        nx / cellSize + 1,
                        ny / cellSize
                    }
                };
            }
            else
            {
                posList = new int[][]
                {
                    {
                        nx / cellSize,
                        ny / cellSize
                    }
                };
            }
        }
        else
        {
            posList = new int[][]
            {
                {
                    nx / cellSize,
                    ny / cellSize + 1
                },
                {
                    nx / cellSize,
                    ny / cellSize
                },
                {
                    nx / cellSize + 1,
                    ny / cellSize + 1
                },
                {
                    nx / cellSize + 1,
                    ny / cellSize
                }
            };
        }
        return posList;
    }

    public void setType(byte _type)
    {
        this.type = _type;
    }

    public byte getType()
    {
        return type;
    }

    public boolean isPlayerType()
    {
        return type == TYPE_PLAYER;
    }

    /**
     * Pixel to cell by integer division.
     */
    public int getGx()
    {
        return px / GameMap.CELL_SIZE;
    }

    public int getGy()
    {
        return py / GameMap.CELL_SIZE;
    }

    public int getPx()
    {
        return px;
    }

    public int getPy()
    {
        return py;
    }

    public void setId(int _id)
    {
        this.id = _id;
    }

    public int getId()
    {
        return id;
    }

    public void setName(String _name)
    {
        this.name = _name;
    }

    public byte getLevel()
    {
        return level;
    }

    public void setLevel(byte level)
    {
        this.level = level;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Formats the id through Define.getAreaID with GameWorld's login setting 1, optionally wrapped
     * as (ID:...).
     */
    public String getClientUid(boolean isHaveLabel)
    {
        String idText = Define.getAreaID(id, GameWorld.isLoginSetting(1));
        if (isHaveLabel)
        {
            idText = "(ID:" + idText + ")";
        }
        return idText;
    }

    public byte getSex()
    {
        if (this.isGetSexRaceJobByIcon())
            return (byte)(icon1 >> OFFSET_SEX & LEN_SEX);
        else
            return this.sex;
    }

    /**
     * True only for player models other than the local player whose icon1 is non-zero; they take
     * sex, race and job from icon bits, every other model from the stored fields.
     */
    private boolean isGetSexRaceJobByIcon()
    {
        return this.type == Model.TYPE_PLAYER && (this.id != GameWorld.getPlayerID()) && (icon1 != 0);
    }

    public void setSex(byte sex)
    {
        this.sex = sex;
    }

    public int getSetting()
    {
        return this.setting;
    }

    public void setSetting(int setting)
    {
        this.setting = setting;
    }

    /**
     * Uses animation 2 while moving; on stopping it tries animation 0 and falls back to 4 when the
     * sprite rejects 0, then reapplies the mirroring for the current facing.
     */
    public void setAnimationByDir(boolean isMoving)
    {
        if (playerSprite != null)
        {
            if (isMoving)
            {
                playerSprite.setCurAnimation(2);
            }
            else
            {
                boolean isSuccess = playerSprite.setCurAnimation(0);
                if (!isSuccess)
                {
                    playerSprite.setCurAnimation(4);
                }
            }
            setSpriteRotateByDir();
        }
    }

    /**
     * Right turns rotation on, left turns it off; up, down and DIR_NONE keep the sprite's current
     * mirroring, and setRotate is called only on a real change.
     */
    public void setSpriteRotateByDir()
    {
        if (playerSprite != null)
        {
            boolean rotate = playerSprite.getRotate();
            switch (dir)
            {
                case DIR_RIGHT:
                    rotate = true;
                    break;
                case DIR_LEFT:
                    rotate = false;
                    break;
                default:
                    break;

            }
            if (rotate != playerSprite.getRotate())
            {
                playerSprite.setRotate(rotate);
            }
        }
    }

    public GameSprite getPlayerSprite()
    {
        return this.playerSprite;
    }

    public void setPlayerSprite(GameSprite _sprite)
    {
        this.playerSprite = _sprite;
    }

    /**
     * The pet's sprite is rebuilt before the owner's because refreshWorldSprite ends with
     * checkPetInner, which attaches pet.playerSprite; the reverse order would attach the pet's old
     * sprite.
     */
    public void refreshPlayerAllSprite()
    {
        if (pet != null)
        {
            pet.refreshWorldSprite();
        }
        refreshWorldSprite();
        if (merList != null)
        {
            for (int i = 0; i < merList.length; i++)
            {
                if (merList[i] != null)
                {
                    merList[i].refreshWorldSprite();
                }
            }
        }
    }

    /**
     * Rebuilds the map sprite from current icon data, restores mirroring, refreshes the shared
     * head sprite when this is the local player's id, and re-links the inner pet sprite.
     */
    public void refreshWorldSprite()
    {
        playerSprite = createSprite(false);
        setSpriteRotateByDir();
        if (id == GameWorld.getPlayerID())
        {
            myHeadSprite = GameSprite.createHeadSpriteByIcon(icon1);
            myHeadSprite.setRotate(true);
        }
        checkPetInner();
    }

    /**
     * Chooses the builder by type, null for unknown types. For player-like types outside battle,
     * VIP decorations are applied along one of three exclusive paths, each ending the switch.
     */
    public GameSprite createSprite(boolean isBattle)
    {
        GameSprite sprite;
        switch (type)
        {
            case TYPE_NPC:
            case TYPE_MONSTER:
                sprite = GameSprite.createSprite(icon1, isBattle);
                break;
            case TYPE_PLAYER:
            case TYPE_MERCENARY:
            case TYPE_PLAYER_MONSTER:
            case TYPE_PLAYER_COMPETE:
                sprite = createPlayerSprite(isBattle);
                if (sprite != null && !isBattle)
                {
                    // Local player without STATUS_VIP: only the STATUS_VIP_TX_CQ bit is consulted
                    // and the rest of the decoration logic is skipped.
                    if (this == GameWorld.myPlayer && !isStatusBit(STATUS_VIP))
                    {
                        if (isStatusBit(STATUS_VIP_TX_CQ))
                        {
                            sprite.setSuperQQDraw(true);
                        }
                        break;
                    }
                    // Any other model at or above GLabel's threshold level always gets the super
                    // decoration, plus the VIP decoration when its level exceeds 1.
                    if (getVipLevel() >= GLabel.QQSUPER && this != GameWorld.myPlayer)
                    {
                        if (getVipLevel() > 1)
                        {
                            sprite.setVipDraw(true);
                        }
                        Tool.debug("getVipLevel() >= GLabel.QQSUPER) && (this != GameWorld.myPlayer)");
                        sprite.setSuperQQDraw(true);
                        break;
                    }
                    // Default path: VIP decoration when vipLevel > 0, VIP index vipLevel2 - 3
                    // (vipLevel2 = 5 gives index 2), and the super decoration from the stored
                    // super level.
                    sprite.setVipDraw(getVipLevel() > 0);
                    sprite.setVipIndex(getVipLevel2() - 3);
                    Tool.debug("GameWorld.isQQVip");
                    sprite.setSuperQQDraw(getSuperQqLevel() > 0);
                }
                break;
            case TYPE_PET:
            case TYPE_PET_MONSTER:
            case TYPE_COMPETE_PET:
            {
                // Pet sprites never show the VIP decoration.
                GameSprite petsprite = GameSprite.createPetSpriteByIcon(icon1, isBattle);
                if (petsprite != null)
                {
                    petsprite.setVipDraw(false);
                }
                sprite = petsprite;
                break;
            }
            default:
                sprite = null;
                break;
        }
        return sprite;
    }

    /**
     * Null controls are dropped instead of queued.
     */
    public void addControl(Control c)
    {
        if (c != null)
        {
            controlList.addElement(c);
        }
    }

    public void removeControlByType(int _type)
    {
        Control.removeControlByType(controlList, _type);
    }

    /**
     * Reads icon3: both add bits (29 and 31) must be clear and the transport style in bits 22 to
     * 25 must equal 11.
     */
    public final boolean isTwoPeopleHouse()
    {
        int transAdd = icon3 >> OFFSET_TRANSPORT_ADD & LEN_TRANSPORT_ADD;
        int transAdd2 = icon3 >> OFFSET_TRANSPORT_ADD_2 & LEN_TRANSPORT_ADD_2;
        if (transAdd == 0 && transAdd2 == 0)
        {
            int transStyle = (icon3 >> OFFSET_TRANSPORT_STYLE) & LEN_TRANSPORT_STYLE;
            if (transStyle == 11)
                return true;
        }
        return false;
    }

    /**
     * Leader only: lets members' sprites show again by clearing their HIDE_SPIRTE flag.
     */
    public void clearMemberHideStatus()
    {
        if (isLeader() && members != null)
        {
            for (int i = 0; i < members.size(); i++)
            {
                Model teamModel = (Model)members.elementAt(i);
                if (teamModel != null)
                {
                    teamModel.setTabStatus(false, HIDE_SPIRTE);
                }
            }
        }
    }

    /**
     * A two-person house sprite is built when this leading player is outside battle, game setting
     * bit 0x10000000 is clear, its transport passes isTwoPeopleHouse and a member player has the
     * other sex; the first such member is used. Otherwise a non-zero iconpet1 selects a pet-style
     * sprite, and the normal case combines icon1, icon2 and icon3.
     */
    private final GameSprite createPlayerSprite(boolean isBattle)
    {
        // 夫妻房：队伍中有异性玩家时使用双人造型
        if (isLeader() && members != null && !isBattle && type == TYPE_PLAYER
                && !GameStore.isGameSetting(0x10000000) && isTwoPeopleHouse())
        {
            int getSex = getSex();
            Model twoHouseModel = null;
            for (int i = 0; i < members.size(); i++)
            {
                Model teamModel = (Model)members.elementAt(i);
                if (teamModel != null && teamModel.type == TYPE_PLAYER && getSex != teamModel.getSex())
                {
                    twoHouseModel = teamModel;
                    break;
                }
            }
            if (twoHouseModel != null)
            {
                return GameSprite.createHouseTwoPeopleSprite(this, twoHouseModel);
            }
        }
        if (iconpet1 != 0)
        {
            return GameSprite.createPetSpriteByIcon(iconpet1, isBattle);
        }
        return GameSprite.createSpriteByIcon(icon1, icon2, icon3, isBattle);
    }

    public boolean isControlListEmpty()
    {
        return controlList.isEmpty();
    }

    public int getIntValue1()
    {
        return this.intValue1;
    }

    public void setIntValue1(int intValue1)
    {
        this.intValue1 = intValue1;
    }

    /**
     * Copies bits 27 to 30 of value into intValue1 (the BUFFER_DIE_* checks and TAG_IS_KEEP_OUT),
     * setting or clearing each per Tool.isBit and leaving all other bits. The loop visits 1<<27
     * through 1<<30; one more shift gives 1<<31, outside 0x78000000, which ends it.
     */
    public void setBattleIntValue(int value)
    {
        int bit = 1 << 27;
        while ((bit & 0x78000000) != 0)
        {
            if (Tool.isBit(bit, value))
            {
                this.intValue1 |= bit;
            }
            else
            {
                this.intValue1 &= (~bit);
            }
            bit <<= 1;
        }
    }

    /**
     * Clears the DEL_STATUS mark on each mercenary and on the pet of the given player; the
     * player's own mark stays.
     */
    public static void cleanDelType(Model player)
    {
        Model[] merList = player.getMerList();
        for (int i = 0; merList != null && i < merList.length; i++)
        {
            Model model = merList[i];
            if (model != null)
            {
                model.setTabStatus(false, DEL_STATUS);
            }
        }
        Model pet = player.pet;
        if (pet != null)
        {
            pet.setTabStatus(false, DEL_STATUS);
        }
    }

    /**
     * type is a bit mask here, not the actor type: OR sets and AND-NOT clears every bit in it.
     */
    public void setTabStatus(boolean flag, int type)
    {
        if (flag)
        {
            this.intValue1 |= type;
        }
        else
        {
            this.intValue1 &= (~type);
        }
    }

    public boolean isTabStatus(int type)
    {
        return (this.intValue1 & type) != 0;
    }

    /**
     * Any key other than the three money keys gives the world-currency name.
     */
    public static String getMoneyText(int moneyType)
    {
        String s = "世界币";
        if (moneyType == MONEY1)
        {
            s = "黄金";
        }
        else if (moneyType == MONEY2)
        {
            s = "金叶";
        }
        else if (moneyType == MONEY3)
        {
            s = "铜币";
        }
        return s;
    }

    public static boolean checkEnoughMoney(int reduceMoney1, int reduceMoney2, int reduceMoney3)
    {
        return checkEnoughMoney(reduceMoney1, reduceMoney2, reduceMoney3, false);
    }

    /**
     * Checks, without deducting, whether the local player can pay three currencies, and may show
     * dialogs. MONEY1 must cover reduceMoney1 by itself; a MONEY2 shortfall may be paid from
     * MONEY1 left after reduceMoney1, subject to a confirmation; MONEY3 is checked on its own.
     */
    public static boolean checkEnoughMoney(int reduceMoney1, int reduceMoney2, int reduceMoney3, boolean isJudge3)
    {
        boolean returnVal = true;
        boolean isSureTwice = false;
        boolean isMoneyEnough1 = true;
        boolean isMoneyEnough2 = true;
        boolean isMoneyEnough3 = true;
        StringBuffer sb = new StringBuffer();

        Player myPlayer = GameWorld.myPlayer;
        if (myPlayer == null)
        {
            return false;
        }
        int currentMoney1 = myPlayer.get(Model.MONEY1);
        int currentMoney2 = myPlayer.get(Model.MONEY2);
        int currentMoney3 = myPlayer.get(Model.MONEY3);

        int more = currentMoney1 - reduceMoney1;
        if (more < 0)
        {
            returnVal = false;
            isMoneyEnough1 = false;
            sb.append(Utilities.manageString("%U不够，需求%U", new String[]
            {
                    "黄金", String.valueOf(reduceMoney1)
            }));
            sb.append(Utilities.manageString("/cFF0000(现有%U)/p\n", String.valueOf(myPlayer.get(Model.MONEY1))));
        }
        int more2 = currentMoney2 - reduceMoney2;
        String confum = "";
        if (more2 < 0)
        {
            // 金叶不足时以黄金代替
            isSureTwice = true;
            // Example: MONEY1 = 100, MONEY2 = 10, costs 50 and 30: more = 50, more2 = -20, more
            // becomes 30, so MONEY1 covers the 20 short and confirmation is asked. With a MONEY1
            // cost of 90 more becomes -10 and MONEY2 is marked short.
            more += more2;
            confum = Utilities.manageString("%U不够，需求%U", new String[]
            {
                    "金叶", PowerString.makeColorString(-more2 + "黄金", 16711680)
            }) + "代替\n是否继续？";
            if (more < 0)
            {
                returnVal = false;
                isMoneyEnough2 = false;
                sb.append(Utilities.manageString("%U不够，需求%U", new String[]
                {
                        "金叶", String.valueOf(reduceMoney2)
                }));
                sb.append(Utilities.manageString("/cFF0000(现有%U)/p\n", String.valueOf(myPlayer.get(Model.MONEY2))));
            }

        }

        int more3 = currentMoney3 - reduceMoney3;
        if (more3 < 0)
        {
            returnVal = false;
            isMoneyEnough3 = false;
            sb.append(Utilities.manageString("%U不够，需求%U", new String[]
            {
                    "铜币", String.valueOf(reduceMoney3)
            }));
            sb.append(Utilities.manageString("/cFF0000(现有%U)/p\n", String.valueOf(myPlayer.get(Model.MONEY3))));
        }

        // With MONEY1 and MONEY2 enough, the result is false when the substitution dialog does not
        // return 10, or when MONEY3 is short, which shows a plain alert. Any other shortage offers
        // the recharge list and returns false. A MONEY3 shortage gives false either way; isJudge3
        // only chooses which message appears.
        if (isMoneyEnough1 && isMoneyEnough2 && (isMoneyEnough3 || !isJudge3))
        {
            if (isMoneyEnough2 && isSureTwice && UIHandler.waitForTwiceSureUI("金叶不够", confum, 3) != 10)
            {
                returnVal = false;
            }
            else if (!isMoneyEnough3)
            {
                UIHandler.alertMessage("铜币不够", sb.toString());
                returnVal = false;
            }
        }
        else
        {
            if (UIHandler.waitForTwiceSureUI("金钱不够", sb.toString() + "是否跳到充值？", 6) == 10)
            {
                UIHandler.createPayInfoListUI();
            }
            returnVal = false;
        }
        return returnVal;
    }

    /**
     * Sets the local player's three balances to absolute values, refusing negatives or a missing
     * player, and appends one coloured increase or decrease line per changed currency to sb.
     * Example: MONEY1 at 100 set to 70 appends a deduction of 30. A null sb is replaced by a local
     * buffer whose text is then discarded.
     */
    public static boolean setPlayerMoney(int setMoney1, int setMoney2, int setMoney3, StringBuffer sb)
    {
        if (setMoney1 < 0 || setMoney2 < 0 || setMoney3 < 0)
        {
            return false;
        }

        Player myPlayer = GameWorld.myPlayer;
        if (myPlayer == null)
        {
            return false;
        }
        if (sb == null)
        {
            sb = new StringBuffer();
        }

        int buffMoney1 = setMoney1 - myPlayer.get(Model.MONEY1);
        int buffMoney2 = setMoney2 - myPlayer.get(Model.MONEY2);
        int buffMoney3 = setMoney3 - myPlayer.get(Model.MONEY3);

        if (buffMoney1 < 0)
        {
            sb.append("扣除" + PowerString.makeColorString("黄金" + (-buffMoney1), 0xFFFF00) + "\n");
        }
        else if (buffMoney1 > 0)
        {
            sb.append("增加" + PowerString.makeColorString("黄金" + buffMoney1, 0xFFFF00) + "\n");
        }
        if (buffMoney2 < 0)
        {
            sb.append("扣除" + PowerString.makeColorString("金叶" + (-buffMoney2), 0x9ACAFF) + "\n");
        }
        else if (buffMoney2 > 0)
        {
            sb.append("增加" + PowerString.makeColorString("金叶" + buffMoney2, 0x9ACAFF) + "\n");
        }
        if (buffMoney3 < 0)
        {
            sb.append("扣除" + PowerString.makeColorString("铜币" + (-buffMoney3), 0xC45712) + "\n");
        }
        else if (buffMoney3 > 0)
        {
            sb.append("增加" + PowerString.makeColorString("铜币" + buffMoney3, 0xC45712) + "\n");
        }

        // The balances are assigned only after the differences are taken, since the text is
        // computed against the old values.
        myPlayer.money1 = setMoney1;
        myPlayer.money2 = setMoney2;
        myPlayer.money3 = setMoney3;
        return true;
    }
}
