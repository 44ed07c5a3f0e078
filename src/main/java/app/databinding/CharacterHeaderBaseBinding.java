/*
 * Holds non-null references to the character header's views, from the character image and name to
 * the login status, contact status and address book group list, each assigned once in the
 * constructor by a concrete subclass. Several fields take a name different from their constructor
 * parameter, so anyone matching arguments must go by position, not by name.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quanefen.sight.common.ui.app.AspectRatioImageView;
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout;

public abstract class CharacterHeaderBaseBinding extends ViewDataBinding {
  public CharacterHeaderBaseBinding(Object _bindingComponent, View _root,
      QUANEFENAppIcon characterIcon, LinearLayout headerLayout, QUANEFENAppIcon loginStatusIcon,
      AspectRatioImageView characterImage, View unknownCharacterView, RecyclerView groupList,
      RoundedCornersLinearLayout signLoginStatus, QUANEFENTextView characterName,
      QUANEFENTextView contactStatusText, QUANEFENTextView loginStatusText, QUANEFENTextView worldName,
      RelativeLayout informationLayout, RoundedCornersLinearLayout viewContactStatus,
      LinearLayout characterInfoLayout, RoundedCornersLinearLayout signOutStatus) {
    // The 0 local field count means no observable fields are watched.
    super(_bindingComponent, _root, 0);
    this.characterIcon = characterIcon;
    this.headerLayout = headerLayout;
    this.loginStatusIcon = loginStatusIcon;
    this.characterImage = characterImage;
    this.unknownCharacterView = unknownCharacterView;
    // groupList is stored as addressBookGroupList.
    this.addressBookGroupList = groupList;
    // signLoginStatus becomes loginStatusLayout, while the separate signOutStatus parameter
    // becomes loginStatusFrame; keep the two apart when reordering arguments.
    this.loginStatusLayout = signLoginStatus;
    this.characterNameText = characterName;
    this.contactStatusText = contactStatusText;
    this.loginStatusText = loginStatusText;
    this.worldNameText = worldName;
    this.informationLayout = informationLayout;
    // viewContactStatus is stored as contactStatusLayout.
    this.contactStatusLayout = viewContactStatus;
    this.characterInfoLayout = characterInfoLayout;
    this.loginStatusFrame = signOutStatus;
  }

  @NonNull
  public final QUANEFENAppIcon characterIcon;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final QUANEFENAppIcon loginStatusIcon;

  @NonNull
  public final AspectRatioImageView characterImage;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View unknownCharacterView;

  @NonNull
  public final RecyclerView addressBookGroupList;

  @NonNull
  public final RoundedCornersLinearLayout loginStatusLayout;

  @NonNull
  public final QUANEFENTextView characterNameText;

  @NonNull
  public final QUANEFENTextView contactStatusText;

  @NonNull
  public final QUANEFENTextView loginStatusText;

  @NonNull
  public final QUANEFENTextView worldNameText;

  @NonNull
  public final RelativeLayout informationLayout;

  @NonNull
  public final RoundedCornersLinearLayout contactStatusLayout;

  @NonNull
  public final LinearLayout characterInfoLayout;

  @NonNull
  public final RoundedCornersLinearLayout loginStatusFrame;

  public static final int NO_SELECTION_INDEX=0;
}
