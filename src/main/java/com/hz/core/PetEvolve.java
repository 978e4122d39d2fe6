package com.hz.core;

import com.hz.net.Message;
import com.hz.ui.UIHandler;

/** 宠物进化：当前宠物、进化后的形态和所需材料 */
public class PetEvolve {
	/** 宠物在背包中的位置 */
	public short petSlot;
	public String petName;
	public short petIcon;
	/** 进化后的名字和形象 */
	public String evolveName;
	public short evolveIcon;
	/** 进化所需等级 */
	public byte needLevel;
	/** 所需材料 (Item, quantity = 需要数目) */
	public Item[] needItems;
	/** 所需铜币 */
	public int needMoney3;
	public String info;

	/**
	 * Reads the evolve data: with isHasResult a result byte comes first (below 0: error text,
	 * which is shown, and null). Layout: short petSlot, UTF petName, short petIcon, UTF evolveName,
	 * short evolveIcon, byte needLevel, byte n, n × item (the mail item layout, Item.fromMailBytes),
	 * int needMoney3, UTF info.
	 */
	public static PetEvolve doGetPetEvolveData(Message msg, boolean isHasResult) {
		// The result byte is read only with isHasResult. A value of 0 or more is consumed, and the
		// data follows it.
		if (isHasResult && msg.getByte() < 0) {
			UIHandler.alertMessage(msg.getString());
			return null;
		}
		PetEvolve pe = new PetEvolve();
		pe.petSlot = msg.getShort();
		pe.petName = msg.getString();
		pe.petIcon = msg.getShort();
		pe.evolveName = msg.getString();
		pe.evolveIcon = msg.getShort();
		pe.needLevel = msg.getByte();
		// A negative count byte throws here, because nothing catches it in this method.
		pe.needItems = new Item[msg.getByte()];
		for (int i = 0; i < pe.needItems.length; i++) {
			// Materials use the mail item layout. Their quantity is the needed count.
			pe.needItems[i] = Item.fromMailBytes(msg);
		}
		pe.needMoney3 = msg.getInt();
		pe.info = msg.getString();
		return pe;
	}
}
