package com.hz.ui;

import java.util.Vector;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.core.ActivityData;
import com.hz.core.Item;
import com.hz.core.Photo;
import com.hz.core.PlayerCard;
import com.hz.core.ShopItem;
import com.hz.core.SpriteGuide;
import com.hz.core.Vitality;
import com.hz.main.ChatMsg;

/**
 * The data one UI works on: free values, the objects its screens show, and a paged list that is
 * fetched a page at a time by the loader named by pageType.
 */
public class UIObject {
	/** Page loaders: which request getPageData calls. */
	public static final int PAGE_RELATION = 1;
	public static final int PAGE_ACTOR_BUY = 2;
	public static final int PAGE_MASTER = 3;
	public static final int PAGE_MONSTER_BOOK = 4;
	public static final int PAGE_GOODS_SELL = 5;
	public static final int PAGE_GOODS_PURCHASE = 6;
	public static final int PAGE_ALBUMS = 7;
	public static final int PAGE_COMMENTS = 8;

	public Object object;
	public Vector tempObjList;
	public int intValue1, intValue2, intValue3;

	/** The UI this data belongs to (set by UIHandler). */
	UIHandler ui;
	/**
	 * 0 or any value without a case below means no loader: getPageData then fetches nothing and
	 * returns null.
	 */
	public int pageType;
	/** The object the loader needs (a ListPlayer, an Item), if any. */
	public Object pageOwner;
	public int pageNum;
	/**
	 * Rows per page; every loader receives it with pageNum, and turnPage bounds pages by it.
	 */
	public int pageSize = 10;
	public int pageTotal;
	public Vector pageList;

	private PlayerCard playerCard;
	private ChatMsg chatMsg;
	private Vitality vitality;
	private ActivityData activiteData;
	private SpriteGuide spriteguide;
	private Model model;
	private Photo photo;

	public UIObject(Object object) {
		this.object = object;
	}

	public static UIObject getUIObj(UIHandler ui) {
		return ui == null ? null : ui.getUIObject();
	}

	public PlayerCard getPlayerCard() {
		return playerCard;
	}

	public void setPlayerCard(PlayerCard card) {
		playerCard = card;
	}

	public ChatMsg getChatMsg() {
		return chatMsg;
	}

	public void setChatMsg(ChatMsg chatMsg) {
		this.chatMsg = chatMsg;
	}

	public Vitality getVitality() {
		return vitality;
	}

	public void setVitality(Vitality vitality) {
		this.vitality = vitality;
	}

	public ActivityData getActiviteData() {
		return activiteData;
	}

	public void setActiviteData(ActivityData data) {
		activiteData = data;
	}

	public SpriteGuide getSpriteguide() {
		return spriteguide;
	}

	public void setSpriteguide(SpriteGuide guide) {
		spriteguide = guide;
	}

	public Model getModel() {
		return model;
	}

	public void setModel(Model model) {
		this.model = model;
	}

	public Photo getPhoto() {
		return photo;
	}

	public void setPhoto(Photo photo) {
		this.photo = photo;
	}

	/** Drops a deleted photo from the photo list held in object. */
	public void removePhoto(Photo p) {
		// The photo list is updated only when object is a Vector; the current photo is cleared
		// only when it is this same object.
		if (object instanceof Vector) {
			((Vector) object).removeElement(p);
		}
		if (photo == p) {
			photo = null;
		}
	}

	/** Drops an entry from the shown page and the temporary list. */
	public void removePageObj(Object o) {
		if (pageList != null && pageList.removeElement(o)) {
			// pageTotal counts rows over all pages, so only a removal that hit the shown page
			// lowers it; turnPage bounds on this total.
			pageTotal--;
		}
		if (tempObjList != null) {
			tempObjList.removeElement(o);
		}
	}

	/** Starts the list again from its first page (after the search or filter changed). */
	public void doResetPageData() {
		pageNum = 0;
		pageList = null;
		pageTotal = 0;
		// getPageData sets pageList only for a reply that has both a row list and a total, so
		// after a failed fetch the list is still null here.
		getPageData();
		if (pageList == null && pageType > 0) { // no page came: the rows of the old one go too
			pageList = new Vector();
			UIHandler.updatePageList(ui);
		}
	}

	/** Turns the page by delta if that page exists, and fetches it. */
	public void turnPage(int delta) {
		int n = pageNum + delta;
		// pageTotal counts rows, not pages: with pageSize 10 and pageTotal 25, pages 0 to 2 exist
		// (2*10 < 25, 3*10 >= 25). A step below 0 or past the end leaves pageNum and the list
		// unchanged.
		if (n >= 0 && n * pageSize < pageTotal) {
			pageNum = n;
			getPageData();
		}
	}

	/** Fetches the current page with the loader of pageType and shows it in the UI's list. */
	public Object[] getPageData() {
		Object[] data = null;
		switch (pageType) {
		case PAGE_RELATION:
			data = ListPlayer.doRelationListMsg(ui, pageSize, pageNum);
			break;
		case PAGE_ACTOR_BUY:
			data = ListPlayer.doActorBuy((ListPlayer) pageOwner, pageSize, pageNum);
			break;
		case PAGE_MASTER:
			data = ListPlayer.doMasterList((ListPlayer) pageOwner, pageSize, pageNum);
			break;
		case PAGE_MONSTER_BOOK:
			data = ListPlayer.doMonsterBookListMsg(this, intValue1, pageSize, pageNum);
			break;
		case PAGE_GOODS_SELL:
			data = ShopItem.doGoodsSellFindMsg(ShopItem.getGoodsFindDataByUI(ui, false), pageSize, pageNum);
			break;
		case PAGE_GOODS_PURCHASE:
			data = ShopItem.doGoodsPurchaseListMsg(intValue1, (Item) pageOwner, pageSize, pageNum);
			break;
		case PAGE_ALBUMS:
			// This loader reads a String from object and the byte value of intValue2.
			data = Photo.doGetAlbumsList(intValue1, (String) object, pageSize, pageNum, (byte) intValue2);
			break;
		case PAGE_COMMENTS:
			data = Photo.doPhotoCommentListMsg(model, pageSize, pageNum);
			break;
		}
		// A reply must hold the row Vector at 0 and the row total as an Integer at 1. A null or
		// shorter reply keeps the old page and total and does not update the UI.
		if (data != null && data.length > 1) {
			pageList = (Vector) data[0];
			pageTotal = ((Integer) data[1]).intValue();
			UIHandler.updatePageList(ui);
		}
		return data;
	}
}
