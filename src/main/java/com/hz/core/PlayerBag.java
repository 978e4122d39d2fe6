package com.hz.core;

import com.hz.actor.Player;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A player's items by slot: 0..29 are worn (3 fashion, 4 back, 5 clothes, 7 helmet, 8 and 10
 * weapons, 12 trousers, 13 shoulder, 15 transport, 17 VIP card, 1 pet), the bag starts at slot 30
 * (numBag slots) and the storage at slot 160.
 */
public class PlayerBag {
	public static final int EQUIP_SIZE = 30;
	public static final int BAG_START = 30;
	/**
	 * The bag runs from slot 30 to 159. getFreeBagPos never goes past this even if numBag is
	 * larger.
	 */
	public static final int STORE_START = 160;

	/** Worn slots by item type (index = type 0..36); null where the type is not worn. */
	private static final byte[][] EQUIP_POS = {
			{ 7 }, { 13 }, { 5 }, { 12 }, { 4 }, { 6 }, { 11 }, { 14 }, { 2 }, { 16, 18 }, { 9 },
			{ 15 }, { 3 }, // 0..12: 头盔 肩 衣服 裤子 披风 手套 腰带 鞋 项链 戒指 饰品 坐骑 时装
			{ 8, 10 }, { 8, 10 }, { 8, 10 }, { 8, 10 }, { 8, 10 }, { 8, 10 }, { 8, 10 },
			{ 8, 10 }, { 8, 10 }, { 8, 10 }, { 8, 10 }, // 13..23 武器
			{ 10 }, // 24 盾
			null, null, null, null, null, null, null, // 25..31
			{ 1 }, // 32 宠物
			null, // 33
			{ 8, 10 }, { 8, 10 }, { 8, 10 } }; // 34..36 武器

	public Player owner;
	/**
	 * Keyed by Integer slot, so a slot holds one item and a later put replaces it.
	 */
	private Hashtable items = new Hashtable();

	public PlayerBag(Player owner) {
		this.owner = owner;
	}

	public static byte[] getEquipPosByType(byte itemType) {
		// Types outside the table are never worn.
		if (itemType < 0 || itemType >= EQUIP_POS.length) {
			return null;
		}
		return EQUIP_POS[itemType];
	}

	public Item getItem(int pos) {
		return (Item) items.get(new Integer(pos));
	}

	/** Puts the item at its own slotPos. */
	public void setItem(Item item) {
		if (item != null) {
			// Only the new key is written. Callers moving an item must remove its old slot first,
			// as equipItem and unequipItem do.
			items.put(new Integer(item.slotPos), item);
		}
	}

	public void setItem(Item item, short slot) {
		if (item != null) {
			// slotPos is set before storing so that key and slotPos agree.
			item.slotPos = slot;
			setItem(item);
		}
	}

	/** Replaces the items of the slots in the list (the bag, storage or equipment loaded). */
	public void initBagItem(Vector list) {
		// Slots absent from the list keep their items. Nothing is cleared here.
		for (int i = 0; list != null && i < list.size(); i++) {
			setItem((Item) list.elementAt(i));
		}
	}

	private void remove(int pos) {
		items.remove(new Integer(pos));
	}

	/** Worn value for defence (1..3) or, with 8, the attack type of the weapon in hand. */
	public int get(int attribute) {
		if (attribute == Item.EQP_ATK_TYPE) {
			// The weapon in slot 8 decides. If slot 8 is empty the weapon in slot 10 decides, and
			// 0 is returned when both are empty.
			int v = get(attribute, (short) 8);
			return v >= 0 ? v : Math.max(get(attribute, (short) 10), 0);
		}
		int v = 0;
		// Sums only over worn slots 0..29.
		for (int i = 0; i < EQUIP_SIZE; i++) {
			Item item = getItem(i);
			if (item != null) {
				v += item.get(attribute);
			}
		}
		return v;
	}

	/** The value of the item worn at the slot, -1 when the slot is empty. */
	public int get(int attribute, short slot) {
		Item item = getItem(slot);
		return item == null ? -1 : item.get(attribute);
	}

	public int getEquipPowerValue(int power) {
		int v = 0;
		for (int i = 0; i < EQUIP_SIZE; i++) {
			Item item = getItem(i);
			if (item != null) {
				v += item.getPowerValue(power);
			}
		}
		return v;
	}

	/** Number of worn pieces of the item set. */
	public int getEquipItemSetNum(int setId) {
		int n = 0;
		for (int i = 0; i < EQUIP_SIZE; i++) {
			Item item = getItem(i);
			// A setId of 0 or less never counts, so the result is 0.
			if (item != null && setId > 0 && item.get(Item.EQP_ITEM_SET_ID) == setId) {
				n++;
			}
		}
		return n;
	}

	private boolean isBagPos(int pos) {
		return pos >= BAG_START && pos < STORE_START;
	}

	/** Quantity of the item id in the bag. */
	public int getItemNumByID(int id) {
		int n = 0;
		for (Enumeration e = items.elements(); e.hasMoreElements();) {
			Item item = (Item) e.nextElement();
			// Only bag slots count; worn and stored items are left out.
			if (item.id == id && isBagPos(item.slotPos)) {
				n += item.quantity;
			}
		}
		return n;
	}

	public boolean isEquipItemByIdInEquip(int id) {
		for (int i = 0; i < EQUIP_SIZE; i++) {
			Item item = getItem(i);
			if (item != null && item.id == id) {
				return true;
			}
		}
		return false;
	}

	/** First empty bag slot, -1 when the bag is full. */
	public int getFreeBagPos() {
		// With no owner there are no bag slots, so -1 is returned. For example, numBag 40 scans
		// slots 30..69.
		int end = BAG_START + (owner == null ? 0 : owner.numBag);
		for (int i = BAG_START; i < end && i < STORE_START; i++) {
			if (getItem(i) == null) {
				return i;
			}
		}
		return -1;
	}

	public boolean addItem(Item item) {
		// Adds the item's whole quantity.
		return addItem(item, item.quantity);
	}

	/**
	 * Adds num of the item: stackable items fill the stacks of the same id first, the rest takes
	 * free bag slots (the item itself first, then copies). False when the bag had no room for all.
	 */
	public boolean addItem(Item item, short num) {
		int left = num;
		if (item.isStackable()) {
			// Tops up bag stacks of the same id, not the item itself. For example, with stackNum
			// 20, stacks of 18 and 15 take 2 and 5 of 10, leaving 3.
			for (Enumeration e = items.elements(); e.hasMoreElements() && left > 0;) {
				Item stack = (Item) e.nextElement();
				if (stack.id == item.id && stack != item && isBagPos(stack.slotPos)
						&& stack.isStackable() && stack.quantity < stack.stackNum) {
					int add = Math.min(stack.stackNum - stack.quantity, left);
					stack.quantity += add;
					left -= add;
				}
			}
		}
		Item next = item;
		// Whatever is left takes new slots. The first uses the item itself, and later ones use
		// clones with its variable data.
		while (left > 0) {
			int pos = getFreeBagPos();
			if (pos < 0) {
				// Stacks already topped up and slots already filled stay as they are when this
				// returns false.
				return false;
			}
			if (next == null) {
				next = item.clone();
				item.setVarItemDataTo(next);
			}
			// A non-stackable item takes one slot per unit.
			next.quantity = (short) (item.isStackable() ? Math.min(left, item.stackNum) : 1);
			left -= next.quantity;
			setItem(next, (short) pos);
			next = null;
		}
		return true;
	}

	/** Takes num off the stack at the slot; an emptied slot is cleared. */
	public void removeBagItemByPos(int slot, int num) {
		Item item = getItem(slot);
		if (item != null) {
			item.quantity -= num;
			// The slot is cleared once the quantity reaches zero or below.
			if (item.quantity <= 0) {
				remove(slot);
			}
		}
	}

	/**
	 * Wears the item of the slot: it goes to the first empty worn slot for its type, or swaps with
	 * the item in the first one.
	 */
	public void equipItem(short slotPos) {
		Item item = getItem(slotPos);
		byte[] pos = item == null ? null : getEquipPosByType(item.type);
		if (pos == null) {
			return;
		}
		// When every slot for the type is taken, the first one is used and its item is swapped
		// out, e.g. the ring at 16.
		int target = pos[0];
		for (int i = 0; i < pos.length; i++) {
			if (getItem(pos[i]) == null) {
				target = pos[i];
				break;
			}
		}
		Item old = getItem(target);
		// The old slot is freed first so the item sits under one key only. The replaced item then
		// takes the freed slot.
		remove(slotPos);
		setItem(item, (short) target);
		if (old != null) {
			setItem(old, slotPos);
		}
	}

	/** Takes off the worn item of the slot into the first free bag slot; false when the bag is full. */
	public boolean unequipItem(short slotPos) {
		Item item = getItem(slotPos);
		int pos = getFreeBagPos();
		if (item == null || pos < 0) {
			return false;
		}
		// The old key is removed before the item is stored under its new slot.
		remove(slotPos);
		setItem(item, (short) pos);
		return true;
	}

	public Vector getAllEquip() {
		Vector v = new Vector();
		for (int i = 0; i < EQUIP_SIZE; i++) {
			Item item = getItem(i);
			if (item != null) {
				v.addElement(item);
			}
		}
		return v;
	}

	/** A bag for the new owner holding copies of all items. */
	public PlayerBag getClone(Player player) {
		PlayerBag bag = new PlayerBag(player);
		for (Enumeration e = items.elements(); e.hasMoreElements();) {
			Item item = (Item) e.nextElement();
			Item copy = item.clone();
			item.setVarItemDataTo(copy);
			// The new bag holds the clones, keyed by their own slotPos.
			bag.setItem(copy);
		}
		return bag;
	}
}
