package app.chat.stamp;

import java.io.Serializable;

/**
 * One dialog of the master data, as MessageDialog shows it: its id, the dialog layout it uses
 * (dialogId), the names of its title, image, main and sub message (each message with a colour and
 * an alignment name) and the text and type of its main and sub button. Empty or null parts are
 * left out of the dialog.
 */
public final class DialogMessage implements Serializable {
	public final int id;
	public final String dialogId;
	public final String title;
	public final String image;
	public final String mainMessage;
	public final String mainMessageColor;
	public final String mainMessageAlign;
	public final String subMessage;
	public final String subMessageColor;
	public final String subMessageAlign;
	public final String mainButtonText;
	public final String mainButtonType;
	public final String subButtonText;
	public final String subButtonType;

	public DialogMessage( int id, String dialogId, String title, String image, String mainMessage, String mainMessageColor,
			String mainMessageAlign, String subMessage, String subMessageColor, String subMessageAlign,
			String mainButtonText, String mainButtonType, String subButtonText, String subButtonType )
	{
		this.id=id;
		this.dialogId=dialogId;
		this.title=title;
		this.image=image;
		this.mainMessage=mainMessage;
		this.mainMessageColor=mainMessageColor;
		this.mainMessageAlign=mainMessageAlign;
		this.subMessage=subMessage;
		this.subMessageColor=subMessageColor;
		this.subMessageAlign=subMessageAlign;
		this.mainButtonText=mainButtonText;
		this.mainButtonType=mainButtonType;
		this.subButtonText=subButtonText;
		this.subButtonType=subButtonType;
	}
}
