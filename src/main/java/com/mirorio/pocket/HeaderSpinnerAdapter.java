package com.mirorio.pocket;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

/**
 * Simple {@link SpinnerAdapter} decorator that allows addition of a header above
 * list items. The header is never enabled, see {@link #isEnabled(int)}.
 */
public class HeaderSpinnerAdapter implements ListAdapter, SpinnerAdapter {
    /**
     * Position 0 is always the header. Every other position p maps to wrapped position p - 1.
     */
    protected Context context;
    protected int dropDownHeaderLayout;
    protected int headerLayout;
    protected LayoutInflater inflater;
    protected SpinnerAdapter wrappedAdapter;

    /**
     * Constructor for the decorator.
     *
     * @param wrappedAdapter      adapter used to populate list items
     * @param headerLayout        header layout shown in the Spinner; the dropdown shows an empty view
     *                            as header, if you want a dropdown header layout use
     *                            {@link #HeaderSpinnerAdapter(
     *                            android.widget.SpinnerAdapter, int, int, android.content.Context)}
     * @param context             context for this
     */
    public HeaderSpinnerAdapter(SpinnerAdapter wrappedAdapter, int headerLayout,
                                Context context) {
        // -1 is the value getDropDownView checks for to show an empty View instead of inflating a
        // dropdown header.
        this(wrappedAdapter, headerLayout, -1, context);
    }

    /**
     * Constructor for the decorator.
     *
     * @param wrappedAdapter      adapter used to populate list items
     * @param headerLayout        header layout in case this should be used as header in the Spinner
     * @param dropdownHeaderLayout header layout in case you want to use a different layout in the dropdown view
     *                            of a {@link android.widget.Spinner}; if this is -1 an empty view is
     *                            used as header in the dropdown.
     *                            The header will not be selectable in dropdown.
     * @param context             context for this
     */
    public HeaderSpinnerAdapter(SpinnerAdapter wrappedAdapter,
                                int headerLayout, int dropdownHeaderLayout, Context context) {
        this.wrappedAdapter = wrappedAdapter;
        this.context = context;
        this.headerLayout = headerLayout;
        this.dropDownHeaderLayout = dropdownHeaderLayout;
        // Layout ids are not checked here. A bad id fails only when that header is first inflated.
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Must stay false while isEnabled(int) disables position 0.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        // An empty wrapped adapter yields 0, not a lone header. For example, 3 wrapped items give
        // 4 positions: the header at 0 and the items at 1 to 3.
        int superCount = wrappedAdapter.getCount();
        return superCount == 0 ? 0 : superCount + 1;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A new header View is built on every call and is never recycled.
        return position == 0
                ? (dropDownHeaderLayout == -1 ? new View(context) : inflateDropDownHeaderView(parent))
                // don't pass convertView here, as it may be a recycled header view
                : wrappedAdapter.getDropDownView(position - 1, null, parent);
    }

    @Override
    public Object getItem(int position) {
        // The header has no item, so callers get null for position 0.
        return position == 0 ? null : wrappedAdapter.getItem(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? getViewTypeCount() - 1 : wrappedAdapter.getItemViewType(position - 1);
    }

    /**
     * Inflates the header view shown in the Spinner.
     *
     * @param parent parent of the header layout, will be passed to {@link LayoutInflater#inflate(int, ViewGroup, boolean)}
     * @return the inflated header view
     */
    protected View inflateHeaderView(ViewGroup parent) {
        // Subclasses may override this to build the header another way. Since attachToRoot is
        // false, parent only supplies layout params.
        return inflater.inflate(headerLayout, parent, false);
    }

    /**
     * Inflates the header view shown in the dropdown.
     */
    protected View inflateDropDownHeaderView(ViewGroup parent) {
        return inflater.inflate(dropDownHeaderLayout, parent, false);
    }

    /**
     * Final so the header offset cannot be bypassed. Subclasses customise the header through
     * inflateHeaderView instead.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // don't reuse convertView here, see reasons in #getDropDownView(...)
        return position == 0 ? inflateHeaderView(parent) : wrappedAdapter.getView(position - 1, null, parent);
    }

    @Override
    public int getViewTypeCount() {
        return wrappedAdapter.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return wrappedAdapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        // Delegated, so the header alone never makes this adapter non-empty.
        return wrappedAdapter.isEmpty();
    }

    @Override
    public boolean isEnabled(int position) {
        // make first element always disabled
        return position == 0 ? false : true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers attach to the wrapped adapter, so its data changes reach views bound to this
        // decorator.
        wrappedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrappedAdapter.unregisterDataSetObserver(observer);
    }

}
