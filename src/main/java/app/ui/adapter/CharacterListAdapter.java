/*
 * Feeds an expandable list where each group is an account from the accounts list and each child is
 * one of that account's character entries. Group headers show the account name and, for accounts
 * whose role matches one of two ids looked up in GameDataCache, a subscription notice and an end
 * date. Child rows keep a view holder in the view's tag and load the face image with Picasso. Each
 * row gets either a select listener that reports to the OnCharacterSelectedListener or a listener
 * that shows a rename or invalid notice. Null or incomplete entries are blanked or shown as an
 * empty-account placeholder.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import activity.tracker.GameDataCache;

import app.image.ImageUtil;
import app.image.LoadImageWithFallback;
import app.image.SuccessCallbackHolder;

import app.model.AccountList;

import com.quanefen.sight.common.util.ResourceUtil;
import com.quanefen.sight.common.util.SettingUtil;
import com.square_enix.android_googleplay.ffxivcomapp_n.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;


// Adapter for the character list, grouped by account
public final class CharacterListAdapter extends BaseExpandableListAdapter {
    public final Context context;
    public final CharacterListAdapter.OnCharacterSelectedListener listener;
    /**
     * Raw list of AccountList.Account groups that starts empty; the adapter itself never adds to
     * it.
     */
    public final ArrayList accounts;
    /**
     * Role ids resolved once by name at construction; getGroupView compares account.role against
     * them with equals.
     */
    public final int roleOkLimit;
    public final int roleNg;

    public CharacterListAdapter(Context context, CharacterListAdapter.OnCharacterSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        this.accounts = new ArrayList<>();
        GameDataCache gameDataCache = GameDataCache.instance;
        this.roleOkLimit = gameDataCache.getIdByName("LOGIN_ROLE_OK_LIMIT");
        this.roleNg = gameDataCache.getIdByName("LOGIN_ROLE_NG");
    }

    /**
     * Indexes accounts by group, then that account's characters by child; an out-of-range group
     * position throws from ArrayList.get.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return ((AccountList.Account) this.accounts.get(groupPosition))
                .characters.get(childPosition);
    }

    /**
     * Ids are plain positions, which matches hasStableIds returning false.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        int n = 0;
        CharacterListAdapter.CharacterViewHolder characterViewHolder;
        AccountList.CharacterEntry child = (AccountList.CharacterEntry)
                getChild(groupPosition, childPosition);
        Context c = context;
        // A recycled row already carries its holder in the tag, set below on first inflation, so
        // findViewById runs once per row view.
        if (convertView != null) {
            view = convertView;
            characterViewHolder = (CharacterListAdapter.CharacterViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(c).inflate(R.layout.row_character_list, parent, false);
            characterViewHolder = new CharacterListAdapter.CharacterViewHolder(view);
            view.setTag(characterViewHolder);
        }

        View v = characterViewHolder.itemView;
        // Row 0 stays visible even with a null entry so it can show the empty-account placeholder;
        // later null rows keep their space but are invisible.
        v.setVisibility(childPosition == 0 || child != null ? View.VISIBLE : View.INVISIBLE);

        LinearLayout emptyView2 = characterViewHolder.emptyAccountView;
        RelativeLayout characterView3 = characterViewHolder.characterView;
        v = characterViewHolder.itemView;
        if (child != null) {
            // All eight fields must be non-null; otherwise the entry counts as incomplete and
            // takes the else branch below.
            if (child.cid != null && child.name != null && child.world != null 
                    && child.status != null && child.faceUrl != null && child.bodyUrl != null 
                    && child.lodestonecid != null && child.isRenamed != null) {
                
                ImageView iconView2 = characterViewHolder.iconView;
                // The image timestamp setting is added as a query, e.g. faceUrl x.png and time
                // 1700 give x.png?1700, so a new timestamp yields a new URL.
                String urlWithTime2 = String.format("%s?%d", child.faceUrl, 
                        Long.valueOf(SettingUtil.getCharacterImageUpdatedTime()));
                // Drawable shown while loading and when loading fails
                Integer placeholder = R.drawable.ic_face_none;
                int placeholderId = placeholder != null ? placeholder : R.drawable.common_null;
                try {
                    RequestCreator request = Picasso.get().load(urlWithTime2);
                    // Picasso neither reads nor writes its memory cache here, so each bind fetches
                    // the face again instead of showing a cached one.
                    request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                    request.placeholder(placeholderId);
                    // The result handler gets a success holder and a fallback loader built from
                    // the same URL, placeholder and image view.
                    request.into(iconView2, new ImageUtil.Companion.LoadResultHandler(
                            new SuccessCallbackHolder(null),
                            new LoadImageWithFallback(urlWithTime2, placeholderId, iconView2, null)));
                } catch (Exception e) {
                    // Any exception while building or starting the request falls back to the
                    // placeholder drawable.
                    if (iconView2 != null) {
                        iconView2.setImageResource(placeholderId);
                    }
                }
                characterViewHolder.nameView.setText(child.name);

                // Without a data center name only the world is shown; otherwise
                // format_character_world_dc is filled with world, then dcName.
                String nameText = child.dcName == null || child.dcName.isEmpty() 
                        ? child.world 
                        : ResourceUtil.ResourceHelper.resolveString(c, "format_character_world_dc", 
                        Arrays.asList(child.world, child.dcName));
                characterViewHolder.worldView.setText(nameText);

                View bgView2 = characterViewHolder.characterView;
                // Status 0 or a renamed character gets the disabled tint, a visible status label
                // and the rename or invalid dialog on tap instead of selection.
                if (child.status == 0 || child.isRenamed) {
                    ImageUtil.tintBackground(c, bgView2, 
                            ResourceUtil.ResourceHelper.getAttrResourceId(c, "LaunchCharacterSelectBgDisableColor"));
                    characterViewHolder.statusView.setVisibility(View.VISIBLE);
                    v.setOnClickListener(new RenameClickListener(this, child));
                } else {
                    ImageUtil.tintBackground(c, bgView2, 
                            ResourceUtil.ResourceHelper.getAttrResourceId(c, "LaunchCharacterSelectBgEnableColor"));
                    v.setOnClickListener(new SelectCharacterClickListener(this, child));
                    characterViewHolder.statusView.setVisibility(View.GONE);
                }

                // Enabled state and section visibility are set again because a recycled view may
                // last have shown an empty account.
                v.setEnabled(true);
                emptyView2.setVisibility(View.GONE);
                characterView3.setVisibility(View.VISIBLE);
            } else {
                // An incomplete entry after the first row is hidden like a null entry and only gets
                // its bottom padding, while the first row shows the empty-account placeholder.
                if (childPosition != 0) {
                    v.setVisibility(View.INVISIBLE);
                    v.setOnClickListener(null);
                    // Bottom padding is the ScheduleListDivider size only for a group's last child
                    // and 0 otherwise; it is set on every bind because views are reused.
                    if (isLastChild) {
                        n = c.getResources().getDimensionPixelOffset(R.dimen.ScheduleListDivider);
                    }
                    v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), n);
                    return view;
                }
                // The first row with an incomplete entry is disabled and shows the empty-account
                // view instead of the character view.
                v.setOnClickListener(null);
                v.setEnabled(false);
                emptyView2.setVisibility(View.VISIBLE);
                characterView3.setVisibility(View.GONE);
                if (isLastChild) {
                    n = c.getResources().getDimensionPixelOffset(R.dimen.ScheduleListDivider);
                }
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), n);
                return view;
            }
        } else {
            // A null entry in row 0 stands for an account with no characters; null rows after it
            // were already made invisible at the top.
            if (childPosition == 0) {
                v.setOnClickListener(null);
                v.setEnabled(false);
                emptyView2.setVisibility(View.VISIBLE);
                characterView3.setVisibility(View.GONE);
            }
            if (isLastChild) {
                n = c.getResources().getDimensionPixelOffset(R.dimen.ScheduleListDivider);
            }
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), n);
            return view;
        }
        
        // Reached only for a complete entry, with the same last-child padding rule as the other
        // exits.
        if (isLastChild) {
            n = c.getResources().getDimensionPixelOffset(R.dimen.ScheduleListDivider);
        }
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), n);
        return view;
    }

    /**
     * Counts every character entry, including nulls, which getChildView renders as blank or
     * placeholder rows.
     */
    public int getChildrenCount(int groupPosition) {
        return ((AccountList.Account) this.accounts.get(groupPosition))
                .characters.size();
    }

    public Object getGroup(int groupPosition) {
        return this.accounts.get(groupPosition);
    }

    public int getGroupCount() {
        return this.accounts.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * A header is inflated only when no recycled view is given; its subviews are looked up on each
     * call because no holder is kept.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view;
        LinearLayout linearLayout;
        LinearLayout linearLayout2;
        AccountList.Account account = (AccountList.Account) getGroup(groupPosition);
        Context c = this.context;
        if (convertView != null) {
            view = convertView;
        } else {
            view = LayoutInflater.from(c).inflate(R.layout.header_account, parent, false);
        }

        TextView accountName = view.findViewById(R.id.txt_account);
        accountName.setText(account.accName);

        linearLayout = view.findViewById(R.id.view_subscription);
        // The int ids are autoboxed for equals, so a match needs role to equal the boxed Integer;
        // either id shows the subscription view.
        boolean roleOkCheck = account.role.equals(this.roleOkLimit);
        boolean show1 = roleOkCheck || account.role.equals(this.roleNg);
        linearLayout.setVisibility(show1 ? View.VISIBLE : View.GONE);

        linearLayout2 = view.findViewById(R.id.view_time_limit);
        // Same role test as above, repeated to decide the time-limit view.
        boolean roleOkCheck2 = account.role.equals(this.roleOkLimit);
        boolean show2 = roleOkCheck2 || account.role.equals(this.roleNg);
        if (!show2) {
            linearLayout2.setVisibility(View.GONE);
            // The header is disabled in both branches.
            view.setEnabled(false);
        } else {
            // The date shown is contractEndTime plus xDay days, e.g. xDay 3 moves it three days
            // later, and Calendar rolls over month and year ends.
            Calendar localCalendar = Calendar.getInstance();
            localCalendar.setTimeInMillis(account.contractEndTime);
            localCalendar.add(Calendar.DATE, account.xDay);
            TextView localTextView = view.findViewById(R.id.txt_time_limit);
            String textMatch = "account_info_app_enable_days";
            // The computed millis are passed as the only date argument for the
            // account_info_app_enable_days text.
            String resMatch = ResourceUtil.ResourceHelper.resolveTextWithDates(c, textMatch, null,
                    Collections.singletonList(Long.valueOf(localCalendar.getTimeInMillis())));
            localTextView.setText(resMatch);

            linearLayout2.setVisibility(View.VISIBLE);
            view.setEnabled(false);
        }
        return view;
    }

    /**
     * Returns false because ids are positions, which change when accounts or characters move.
     */
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every child reports selectable; blank rows rely on their null click listener and disabled
     * state instead.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Called by SelectCharacterClickListener with the tapped entry; if the adapter holds null,
     * taps do nothing.
     */
    public interface OnCharacterSelectedListener {
        void onCharacterSelected(AccountList.CharacterEntry entry);
    }

    /**
     * Extends RecyclerView.ViewHolder only to hold the row and its subviews; it lives in the row's
     * tag and is not used by a RecyclerView.
     */
    public final class CharacterViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout emptyAccountView;
        public final RelativeLayout characterView;
        public final ImageView iconView;
        public final TextView nameView;
        public final TextView worldView;
        public final TextView statusView;

        public CharacterViewHolder(View paramView) {
            super(paramView);
            this.emptyAccountView = (LinearLayout) paramView.findViewById(R.id.view_empty_account);
            this.characterView = (RelativeLayout) paramView.findViewById(R.id.view_character);
            this.iconView = (ImageView) paramView.findViewById(R.id.img_character);
            this.nameView = (TextView) paramView.findViewById(R.id.txt_character_name);
            this.worldView = (TextView) paramView.findViewById(R.id.txt_world_name);
            this.statusView = (TextView) paramView.findViewById(R.id.txt_status);
        }
    }
}
