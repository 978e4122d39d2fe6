/*
 * Loads sprite animation data from resources and plays it frame by frame. The static factories
 * pick a resource prefix and number from icon bit fields. action advances the current animation
 * and counts loops, and draw renders the current frame at a foot point with optional mirroring,
 * overlay marks and an inner sprite. Image and animation arrays are shared between clones, while
 * playback state (animation, frame, loops, alive flag) belongs to each instance.
 */
package com.hz.sprite;

import com.hz.actor.Model;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.image.ImageSet;
import com.hz.main.GameView;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

/**
 * 动画精灵。资源为Utilities.PATH_ANI下的"前缀 + 编号 + .spr"：short 图片组编号（同目录），
 * byte 动画数，每个动画 byte 帧数，每帧 short 图片帧, short dx, short dy（相对脚底点的左上偏移）。
 * 资源不存在时是一个空精灵：什么都不画，但动画状态（循环次数、存活、朝向）照常工作，每个动画算1帧。
 */
public class GameSprite {

	/** 夫妻房双人造型的编号 */
	public static final int HOUSE_TWO_PEOPLE_ID = 790;
	/** 坐骑造型的编号从这里开始，坐骑上可以带宠物 */
	public static final int TRANSPORT_ID_START = 100;

	/** 嵌在精灵里一起画的宠物精灵 */
	public GameSprite innerSprite;

	private int nameID;
	private ImageSet imageSet;
	/** 每个动画的帧，每帧3个值：图片帧, dx, dy */
	private short[][] animations = new short[0][];

	private int curAnimation;
	private int curFrame;
	/** 剩余循环次数，0为一直循环 */
	private int loopTime;
	private boolean motionAlive = true;
	private boolean motionTurnOff;
	/** true为左右镜像（朝右） */
	private boolean rotate;
	private int spriteX, spriteY;
	private boolean vipDraw, superQQDraw;
	private int vipIndex;

	private static GameSprite loadSprite(String name, int nameID) {
		GameSprite sprite = new GameSprite();
		sprite.nameID = nameID;
		byte[] data = Utilities.getFileByte(GameSprite.class.getResourceAsStream(Utilities.PATH_ANI + name + nameID
				+ Utilities.NAME_SUFFIX_SPRITE));
		if (data != null) {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
			try {
				ImageSet set = ImageSet.createImageSet(Utilities.PATH_ANI, dis.readShort());
				short[][] animations = new short[dis.readByte()][];
				for (int i = 0; i < animations.length; i++) {
					// Each frame takes three shorts, so n frames use 3n entries. imageSet and
					// animations are assigned only after the whole file parses, so a bad file
					// leaves an empty sprite.
					animations[i] = new short[dis.readByte() * 3];
					for (int j = 0; j < animations[i].length; j++) {
						animations[i][j] = dis.readShort();
					}
				}
				sprite.imageSet = set;
				sprite.animations = animations;
			} catch (Exception e) {
				Tool.debug("sprite " + name + nameID + ": " + e);
			}
			Tool.safeCloseInputStream(dis);
		}
		return sprite;
	}

	/**
	 * 特效精灵
	 */
	public static GameSprite createSprite(int id) {
		return loadSprite(Utilities.NAME_PREFIX_EFFECT, id);
	}

	/**
	 * NPC、怪物精灵，战斗中用战斗造型
	 */
	public static GameSprite createSprite(int icon1, boolean isBattle) {
		return loadSprite(isBattle ? Utilities.NAME_PREFIX_BATTLE + Utilities.NAME_PREFIX_NPC : Utilities.NAME_PREFIX_NPC, icon1);
	}

	public static GameSprite createPetSpriteByIcon(int icon, boolean isBattle) {
		// The style is a bit field: shift right by the offset, then mask with the LEN constant.
		int style = (icon >> Model.OFFSET_PET_STYLE) & Model.LEN_PET_STYLE;
		return loadSprite(isBattle ? Utilities.NAME_PREFIX_BATTLE + Utilities.NAME_PREFIX_PET : Utilities.NAME_PREFIX_PET, style);
	}

	/**
	 * 玩家精灵：icon1的性别选男/女造型，种族为编号；icon3有坐骑时用坐骑造型（编号从TRANSPORT_ID_START起）
	 */
	public static GameSprite createSpriteByIcon(int icon1, int icon2, int icon3, boolean isBattle) {
		int transport = (icon3 >> Model.OFFSET_TRANSPORT_STYLE) & Model.LEN_TRANSPORT_STYLE;
		// A mount replaces the rider's look only outside battle: transport style 3 loads transport
		// sprite 103. In battle the race sprite is used even when a mount is set.
		if (transport > 0 && !isBattle) {
			return loadSprite(Utilities.NAME_PREFIX_TRANSPORT, TRANSPORT_ID_START + transport);
		}
		// Sex bit 0 selects the male prefix. Battle sprites put the battle prefix in front of it,
		// and the race field gives the file number.
		String prefix = ((icon1 >> Model.OFFSET_SEX) & Model.LEN_SEX) == 0 ? Utilities.NAME_PREFIX_MAN
				: Utilities.NAME_PREFIX_WOMAN;
		return loadSprite(isBattle ? Utilities.NAME_PREFIX_BATTLE + prefix : prefix, (icon1 >> Model.OFFSET_RACE)
				& Model.LEN_RACE);
	}

	/**
	 * 头像精灵
	 */
	public static GameSprite createHeadSpriteByIcon(int icon1) {
		String prefix = ((icon1 >> Model.OFFSET_SEX) & Model.LEN_SEX) == 0 ? Utilities.NAME_PREFIX_MAN
				: Utilities.NAME_PREFIX_WOMAN;
		return loadSprite(prefix + "head", (icon1 >> Model.OFFSET_RACE) & Model.LEN_RACE);
	}

	/**
	 * 夫妻房：队长和异性队员合用的双人造型
	 */
	public static GameSprite createHouseTwoPeopleSprite(Model leader, Model partner) {
		GameSprite sprite = loadSprite(Utilities.NAME_PREFIX_TRANSPORT, HOUSE_TWO_PEOPLE_ID);
		// The couple sprite faces the same way as the leader's current sprite, or stays unmirrored
		// when the leader has none.
		sprite.rotate = leader.getPlayerSprite() != null && leader.getPlayerSprite().rotate;
		return sprite;
	}

	/**
	 * 复制一个精灵（共用图片和动画数据），null返回null
	 */
	public static GameSprite cloneSprite(GameSprite sprite) {
		if (sprite == null) {
			return null;
		}
		// Only the look and facing are copied. The clone starts at frame 0, loops forever
		// (loopTime 0), is alive, is not set to turn off, and sits at sprite offset 0.
		GameSprite clone = new GameSprite();
		clone.nameID = sprite.nameID;
		clone.imageSet = sprite.imageSet;
		clone.animations = sprite.animations;
		clone.curAnimation = sprite.curAnimation;
		clone.rotate = sprite.rotate;
		clone.vipDraw = sprite.vipDraw;
		clone.vipIndex = sprite.vipIndex;
		clone.superQQDraw = sprite.superQQDraw;
		clone.innerSprite = cloneSprite(sprite.innerSprite);
		return clone;
	}

	public int getnameID() {
		return nameID;
	}

	/**
	 * 切换动画，该动画不存在时返回false；切到别的动画时从第0帧开始
	 */
	public boolean setCurAnimation(int animation) {
		if (animation < 0 || animation >= animations.length) {
			return false;
		}
		// Choosing the animation that is already running keeps its current frame, so calling this
		// every tick does not restart it.
		if (animation != curAnimation) {
			curAnimation = animation;
			curFrame = 0;
		}
		return true;
	}

	/**
	 * 从头播放动画loopTime次
	 */
	public boolean setCurAnimation(int animation, int loopTime) {
		boolean isSuccess = setCurAnimation(animation);
		// Unlike the one-argument form, this always restarts from frame 0 and sets the loop count,
		// even when the animation index is rejected.
		curFrame = 0;
		this.loopTime = loopTime;
		return isSuccess;
	}

	public void setCurAnimationLoopTime(int loopTime) {
		this.loopTime = loopTime;
	}

	private int getFrameCount() {
		// An index with no animation, as in an empty sprite, counts as one frame. Loop counting
		// and turn-off therefore still work when there is nothing to draw.
		return curAnimation < animations.length ? animations[curAnimation].length / 3 : 1;
	}

	/**
	 * 前进一帧；一次循环结束时，循环次数用完且设置了setMotionTurnOff的精灵停止存活
	 */
	public void action() {
		if (innerSprite != null) {
			// The inner sprite keeps animating even after this sprite has stopped.
			innerSprite.action();
		}
		if (!motionAlive) {
			return;
		}
		curFrame++;
		if (curFrame >= getFrameCount()) {
			curFrame = 0;
			// loopTime 0 never counts down, so that animation repeats forever. Example with 4
			// frames, loopTime 2 and turn-off set: the 4th call completes the first loop (loopTime
			// 1), and the 8th call brings loopTime to 0 and stops the sprite.
			if (loopTime > 0) {
				loopTime--;
				if (loopTime == 0 && motionTurnOff) {
					motionAlive = false;
				}
			}
		}
	}

	public void setMotionAlive(boolean isAlive) {
		this.motionAlive = isAlive;
	}

	public boolean isMotionAlive() {
		return motionAlive;
	}

	public void setMotionTurnOff(boolean isTurnOff) {
		this.motionTurnOff = isTurnOff;
	}

	public boolean getRotate() {
		return rotate;
	}

	public void setRotate(boolean rotate) {
		this.rotate = rotate;
	}

	public void setSpritePosition(int x, int y) {
		this.spriteX = x;
		this.spriteY = y;
	}

	public void setVipDraw(boolean isDraw) {
		this.vipDraw = isDraw;
	}

	public void setVipIndex(int index) {
		this.vipIndex = index;
	}

	public void setSuperQQDraw(boolean isDraw) {
		this.superQQDraw = isDraw;
	}

	/**
	 * 当前动画各帧的最大高度
	 */
	public int getHeight() {
		int height = 0;
		if (imageSet != null && curAnimation < animations.length) {
			short[] frames = animations[curAnimation];
			for (int i = 0; i < frames.length; i += 3) {
				height = Math.max(height, imageSet.getFrameHeight(frames[i]));
			}
		}
		return height;
	}

	/**
	 * 以(x, y)加上精灵位置为脚底点画当前帧；不存活时不画
	 */
	public void draw(Graphics g, int x, int y) {
		if (!motionAlive) {
			return;
		}
		x += spriteX;
		y += spriteY;
		// The overlay marks are drawn before the frame, so they appear beneath the sprite.
		if (superQQDraw) {
			GameView.drawSuperQQSprite(g, x, y);
		}
		if (vipDraw) {
			GameView.drawVipSprite(g, x, y, vipIndex);
		}
		if (imageSet != null && curAnimation < animations.length && animations[curAnimation].length > 0) {
			short[] frames = animations[curAnimation];
			int i = curFrame * 3;
			int dx = frames[i + 1];
			if (rotate) {
				// Mirroring flips the frame about the foot point. dx -10 with width 30 spans x-10
				// to x+20; the mirrored dx of -20 spans x-20 to x+10.
				dx = -dx - imageSet.getFrameWidth(frames[i]);
			}
			imageSet.drawFrame(g, frames[i], x + dx, y + frames[i + 2], rotate ? Utilities.MIRROR : Utilities.MIRROR_NO,
					Graphics.TOP | Graphics.LEFT);
		}
		if (innerSprite != null) {
			// The inner sprite uses the same foot point plus its own sprite offset. It is drawn
			// last, so it appears on top.
			innerSprite.draw(g, x, y);
		}
	}
}
