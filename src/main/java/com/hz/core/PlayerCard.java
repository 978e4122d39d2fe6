package com.hz.core;

import com.hz.actor.Player;
import com.hz.main.GameForm;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.PlayerInfoUIAction;
import com.hz.ui.UIHandler;

import javax.microedition.lcdui.TextField;

/** 名片：样式、背景、称号和签名，显示在相册页 */
public class PlayerCard {
	/**
	 * 请求：取名片 (int 玩家id)；回复 byte rs, rs<0 时 UTF 错误, rs=0 没有名片, rs>0 时
	 * byte style, byte background, UTF title, UTF signature
	 */
	public static final int MSG_CARD_GET = 19791;
	/** 请求：保存名片 (byte style, byte background, UTF title, UTF signature)；回复 byte rs, rs<0 时 UTF 错误 */
	public static final int MSG_CARD_SAVE = 19792;
	/** 输入表单：名片称号、签名 */
	public static final int FORM_CARD_TITLE = 94;
	public static final int FORM_CARD_SIGN = 95;

	public static final String[] BG_TEXT = { "默认背景", "背景1", "背景2", "背景3", "背景4" };

	/** 样式，从1开始，0为未设置 */
	public byte style;
	public int background;
	public String title = "";
	public String signature = "";
	/** 名片的主人 */
	public Player player;
	/** 已经创建过（服务器上有） */
	public boolean isCreated;

	/** The player's card; a blank card when the player has none or it cannot be fetched. */
	public static PlayerCard doGetPlayerCard(Player player) {
		PlayerCard card = new PlayerCard();
		card.player = player;
		Message msg = new Message(MSG_CARD_GET);
		// player must not be null here.
		msg.putInt(player.getId());
		// Any failure leaves a blank card with isCreated false.
		if (MsgHandler.waitForRequest(msg) && (msg = MsgHandler.getReceiveMsg()) != null) {
			byte rs = msg.getByte();
			// An error is shown, but a blank card is still returned. A result of 0 means the
			// player has no card.
			if (rs < 0) {
				UIHandler.alertMessage(msg.getString());
			} else if (rs > 0) {
				card.isCreated = true;
				card.style = msg.getByte();
				card.background = msg.getByte();
				card.title = msg.getString();
				card.signature = msg.getString();
			}
		}
		return card;
	}

	public static String getBgText(int background) {
		// Out-of-range values give an empty text.
		return background >= 0 && background < BG_TEXT.length ? BG_TEXT[background] : "";
	}

	private boolean isMine() {
		// Compared by identity with the local player.
		return player != null && player == GameWorld.myPlayer;
	}

	private void refresh(UIHandler ui) {
		PlayerInfoUIAction.updatePlayerPhotoUI(ui, player, false);
	}

	/** Next background (own card only). */
	public void doChangeBG(UIHandler ui) {
		if (isMine()) {
			// Cycles through 0..4 and wraps, e.g. 4 becomes 0.
			background = (background + 1) % BG_TEXT.length;
			refresh(ui);
		}
	}

	public void doChangeTitle(UIHandler ui) {
		// Other players' cards open no form. A cancelled form leaves the title unchanged. Titles
		// are at most 8 characters.
		String s = isMine() ? input(FORM_CARD_TITLE, "名片称号", "请输入称号:", title, 8) : null;
		if (s != null) {
			title = s;
			refresh(ui);
		}
	}

	public void doEnterSignModify(UIHandler ui) {
		// Signatures are at most 50 characters. A cancel keeps the old one.
		String s = isMine() ? input(FORM_CARD_SIGN, "个性签名", "请输入签名:", signature, 50) : null;
		if (s != null) {
			signature = s;
			refresh(ui);
		}
	}

	private static String input(int formId, String formTitle, String label, String text, int maxLen) {
		Message m = GameForm.waitForGameForm(GameForm.createInputForm(formId, formTitle, label, text, maxLen, TextField.ANY));
		return m == null ? null : m.getString();
	}

	/** Saves the own card (创建/修改), or shows another player's card. */
	public static void doPlayerCardSeeOrCreate(Player player, PlayerCard card, UIHandler ui) {
		if (player == null || card == null) {
			return;
		}
		// Another player's card is only shown, never sent.
		if (!card.isMine()) {
			UIHandler.alertMessage(player.getName() + "的名片", "称号:" + card.title + "\n背景:"
					+ getBgText(card.background) + "\n" + card.signature, 6, true);
			return;
		}
		Message msg = new Message(MSG_CARD_SAVE);
		msg.putByte(card.style);
		// Narrowed to a byte, the same width it is read with.
		msg.putByte((byte) card.background);
		msg.putString(card.title);
		msg.putString(card.signature);
		if (MsgHandler.waitForResult(msg) != null) {
			// The text is chosen before the flag is set, so the first save reports a creation.
			UIHandler.alertMessage(card.isCreated ? "名片修改成功" : "名片创建成功");
			card.isCreated = true;
		}
	}
}
