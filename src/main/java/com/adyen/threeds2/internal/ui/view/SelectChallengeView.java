/*
 * Shows a native select challenge as a list of options with check boxes and a continue button,
 * then sends the values of the chosen options to the challenge listener. bindChallengeImpl passes
 * the challenge to a single- or multi-select binding. Each binding installs an adapter whose view
 * holders change the shared selectedItems set and keep the visible check boxes in line with it.
 * The saved state carries a copy of that set through a parcel. Restoring rebuilds the set and
 * re-checks the matching rows on screen.
 */
package com.adyen.threeds2.internal.ui.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.adyen.threeds2.R;
import com.adyen.threeds2.internal.api.challenge.model.NativeChallenge;
import com.adyen.threeds2.internal.api.challenge.model.SelectChallenge;
import com.adyen.threeds2.internal.api.challenge.model.SelectInfo;
import com.adyen.threeds2.internal.error.SdkRuntimeError;
import com.adyen.threeds2.internal.ui.listener.SelectChallengeListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class SelectChallengeView extends NativeChallengeView {

    /**
     * The one record of what is selected: view holders, restore and submit all read or change it.
     * A repeated select adds nothing, and iteration follows the order of first selection.
     */
    private final Set<SelectInfo> selectedItems = new LinkedHashSet<>();

    private final ListView itemList;

    private final Button continueButton;

    public SelectChallengeView(Context context) {
        this(context, null);
    }

    public SelectChallengeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("WeakerAccess")
    public SelectChallengeView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The two lookups run after super so that they search children already in this view. A
        // missing id leaves its field null.
        super(context, attrs, defStyleAttr);
        this.setId(R.id.selectChallengeView);
        this.itemList = this.findViewById(R.id.listView_selectInfoItems);
        this.continueButton = this.findViewById(R.id.button_next);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SelectSavedState ss = new SelectSavedState(superState);
        // The saved state holds a copy of the set, so later changes to the selection do not reach
        // it.
        ss.setSelectedItems(new LinkedHashSet<>(this.selectedItems));
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from this view's onSaveInstanceState; any other
        // Parcelable throws ClassCastException. The selection is restored before the superclass
        // state.
        this.setState((SelectSavedState) state);
        super.onRestoreInstanceState(((SelectSavedState) state).getSuperState());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only a click on the continue button with a listener set submits; every other click goes
        // only to super.onClick.
        if (this.getChallengeListener() != null && view.equals(this.continueButton)) {
            // The button is disabled before submitting so a second tap cannot send the answer
            // twice. Nothing in this class enables it again.
            this.continueButton.setEnabled(false);
            // With nothing selected, an empty list is sent.
            List<String> selectedValues = this.toSelectedValues(this.selectedItems);
            ((SelectChallengeListener) this.getChallengeListener()).submitSelectChallenge(selectedValues, this.getWhitelistStatus());
        }
    }

    @Override
    protected int getChallengeLayoutId() {
        return R.layout.a3ds2_view_challenge_select;
    }
    
    protected void bindSelectChallenge(SelectChallenge challenge) {
        // Only single and multi select are accepted; any other UI type fails presentation with a
        // runtime exception.
        switch (challenge.getAcsUiType()) {
            case SINGLE_SELECT:
                this.bindSingleSelect(challenge);
                break;
            case MULTI_SELECT:
                this.bindMultiSelect(challenge);
                break;
            default:
                throw SdkRuntimeError.CHALLENGE_PRESENTATION_FAILURE.toSdkRuntimeException();
        }

        this.continueButton.setText(challenge.getSubmitAuthenticationLabel());
        // Registering this view as the button's listener routes taps into onClick above.
        this.continueButton.setOnClickListener(this);
    }

    void selectItem(SelectInfo item) {
        this.selectedItems.add(item);
    }

    void deselectItem(SelectInfo item) {
        this.selectedItems.remove(item);
    }

    void clearSelection() {
        this.selectedItems.clear();
    }

    boolean isItemSelected(SelectInfo item) {
        return this.selectedItems.contains(item);
    }

    /**
     * Only rows currently laid out as children of the ListView are visited. Rows off screen take
     * their state from isItemSelected when getView binds them.
     */
    void checkItem(SelectInfo item) {
        for (int i = 0; i < this.itemList.getChildCount(); i++) {
            ViewGroup itemLayout = (ViewGroup) this.itemList.getChildAt(i);
            CompoundButton checkBox = itemLayout.findViewById(R.id.checkBox_selected);
            if (checkBox.getTag().equals(item)) {
                checkBox.setChecked(true);
            }
        }
    }

    void uncheckAll() {
        for (int i = 0; i < this.itemList.getChildCount(); i++) {
            ViewGroup itemLayout = (ViewGroup) this.itemList.getChildAt(i);
            CompoundButton checkBox = itemLayout.findViewById(R.id.checkBox_selected);
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            }
        }
    }

    private void bindSingleSelect(SelectChallenge challenge) {
        final List<SelectInfo> items = challenge.getChallengeSelectInfo();

        this.clearSelection();
        // The first item starts selected, so a single-select challenge always has an answer. An
        // empty item list makes get(0) throw IndexOutOfBoundsException.
        this.selectItem(items.get(0));

        // Both bindings install a fresh adapter that differs only in its row layout and holder
        // type.
        this.itemList.setAdapter(new ItemAdapter(items) {
            @Override
            ItemViewHolder createViewHolder(ViewGroup parent) {
                View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.a3ds2_view_single_select_item, parent, false);
                return new SingleSelectViewHolder(itemView);
            }
        });
    }

    private void bindMultiSelect(SelectChallenge challenge) {
        final List<SelectInfo> items = challenge.getChallengeSelectInfo();

        // A multi-select challenge starts with nothing selected.
        this.clearSelection();

        this.itemList.setAdapter(new ItemAdapter(items) {
            @Override
            ItemViewHolder createViewHolder(ViewGroup parent) {
                View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.a3ds2_view_multi_select_item, parent, false);
                return new MultiSelectViewHolder(itemView);
            }
        });
    }

    /**
     * Values follow the set's iteration order, which is the order of first selection. For example,
     * selecting C and then A submits C's value, then A's value.
     */
    private List<String> toSelectedValues(Set<SelectInfo> selectedItems) {
        List<String> selectedValues = new ArrayList<>();

        for (SelectInfo item : selectedItems) {
            selectedValues.add(item.getValue());
        }

        return selectedValues;
    }

    /**
     * The checkboxes are unchecked first, then the set is rebuilt from the saved items and the
     * checkboxes are brought in line with it.
     */
    private void setState(SelectSavedState savedState) {
        this.uncheckAll();
        this.clearSelection();

        // The set is rebuilt from the saved items before any box is checked, so the rebuild does
        // not depend on which rows are on screen.
        for (SelectInfo item : savedState.getSelectedItems()) {
            this.selectItem(item);
        }

        for (SelectInfo item : this.selectedItems) {
            this.checkItem(item);
        }
    }

    @Override
    protected void bindChallengeImpl(NativeChallenge challenge) {
        this.bindSelectChallenge((SelectChallenge) challenge);
    }

    /**
     * Parcel layout: the superclass state, then an array of SelectInfo. The constructor must read
     * in the order writeToParcel writes.
     */
    private static final class SelectSavedState extends BaseSavedState {
        SelectSavedState(Parcelable superState) {
            super(superState);
        }

        SelectSavedState(Parcel in) {
            super(in);

            // A null array leaves the set empty. Items are added in array order, which is the
            // order writeToParcel took them from the set.
            final Parcelable[] parcelables = in.readParcelableArray(SelectInfo.class.getClassLoader());

            if (parcelables != null) {
                for (Parcelable parcelable : parcelables) {
                    this.selectedItems.add((SelectInfo) parcelable);
                }
            }
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The set's iteration order is kept in the parcel, so the restored selection keeps its
            // order.
            out.writeParcelableArray(this.selectedItems.toArray(new SelectInfo[0]), flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        Set<SelectInfo> getSelectedItems() {
            return this.selectedItems;
        }

        void setSelectedItems(Set<SelectInfo> selectedItems) {
            this.selectedItems = selectedItems;
        }

        /**
         * Starts empty, so a state built from superState alone, without setSelectedItems, writes
         * an empty array.
         */
        private Set<SelectInfo> selectedItems = new LinkedHashSet<>();

        @SuppressWarnings("hiding")
        public static final Parcelable.Creator<SelectSavedState> CREATOR
            = new Parcelable.Creator<SelectSavedState>() {
            public SelectSavedState createFromParcel(Parcel in) {
                return new SelectSavedState(in);
            }

            public SelectSavedState[] newArray(int size) {
                return new SelectSavedState[size];
            }
        };
    }

    abstract class ItemAdapter extends BaseAdapter {
        private final List<SelectInfo> items;

        ItemAdapter(List<SelectInfo> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.getItemAt(position);
        }

        public SelectInfo getItemAt(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids; this adapter never changes its list after construction.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and holder instead of reusing convertView, so each
            // row's listeners and tag come from its own holder.
            ItemViewHolder viewHolder = this.createViewHolder(parent);
            viewHolder.bindItem(this.getItemAt(position));
            return viewHolder.itemView;
        }

        abstract ItemViewHolder createViewHolder(ViewGroup parent);
    }

    /**
     * Row clicks and checkbox changes both land here. The checkbox tag carries the row's
     * SelectInfo for checkItem and onCheckedChanged.
     */
    abstract class ItemViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        final View itemView;
        final TextView textView;
        final CompoundButton checkBox;

        ItemViewHolder(View itemView) {
            this.itemView = itemView;
            // The whole row is clickable, and its click is handled by the subclass's onClick.
            this.itemView.setOnClickListener(this);
            this.textView = itemView.findViewById(R.id.textView_value);
            this.checkBox = itemView.findViewById(R.id.checkBox_selected);
            this.checkBox.setOnCheckedChangeListener(this);
        }

        void bindItem(SelectInfo item) {
            this.textView.setText(item.getName());
            // The tag is set before the box is checked because onCheckedChanged reads the
            // SelectInfo from the tag.
            this.checkBox.setTag(item);
            // When the shared set says the item is selected, checking the new box fires
            // onCheckedChanged. In multi-select that only re-adds an item already in the set, so
            // the set does not change.
            this.checkBox.setChecked(SelectChallengeView.this.isItemSelected(item));
        }
    }

    final class SingleSelectViewHolder extends ItemViewHolder {
        SingleSelectViewHolder(View itemView) {
            super(itemView);
        }

        public void onClick(View view) {
            // Clicking a row that is already checked does nothing, so a tap cannot clear the one
            // choice.
            if (!this.checkBox.isChecked()) {
                this.checkBox.setChecked(true);
            }
        }

        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Unchecks are ignored here; a row is unchecked only as a side effect of another row
            // being chosen. For example, with A selected, tapping B clears the set, adds B,
            // unchecks every visible box and re-checks B, leaving just B selected.
            if (isChecked) {
                final SelectInfo item = (SelectInfo) compoundButton.getTag();
                SelectChallengeView.this.clearSelection();
                SelectChallengeView.this.selectItem(item);
                SelectChallengeView.this.uncheckAll();
                SelectChallengeView.this.checkItem(item);
            }
        }
    }

    final class MultiSelectViewHolder extends ItemViewHolder {
        MultiSelectViewHolder(View itemView) {
            super(itemView);
        }

        public void onClick(View view) {
            // Tapping a row flips its box, and that change is handled by onCheckedChanged below.
            this.checkBox.setChecked(!this.checkBox.isChecked());
        }

        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // The set follows each box. For example, tapping A, then C, then A again leaves only C
            // selected.
            final SelectInfo item = (SelectInfo) compoundButton.getTag();
            if (isChecked) {
                SelectChallengeView.this.selectItem(item);
            } else {
                SelectChallengeView.this.deselectItem(item);
            }
        }
    }

}
