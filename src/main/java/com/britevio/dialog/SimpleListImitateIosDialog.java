/*
 * Shows a list inside a dialog where each row can be swiped to reveal two action buttons, built on
 * SwipeMenuListView. The constructor inflates the layout, installs a menu creator, and wires row
 * taps and menu-button taps to optional callbacks that callers set later through the setters.
 * Callers supply rows through setAdapter and refresh them with notifyDataSetChanged, which only
 * acts on the adapter last given. When a listener is set, a row tap is forwarded by position and
 * closes the dialog. A menu-button tap is forwarded with the row position and button index, and
 * the dialog stays open.
 */
package com.britevio.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.britevio.R;
import com.britevio.ui.imitateioslistview.SwipeMenu;
import com.britevio.ui.imitateioslistview.SwipeMenuCreator;
import com.britevio.ui.imitateioslistview.SwipeMenuItem;
import com.britevio.ui.imitateioslistview.SwipeMenuListView;

public class SimpleListImitateIosDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    /**
     * Kept for the menu creator and dp2px, which need it to build items and read display density
     * after the constructor has returned.
     */
    private Context cont;
    private SwipeMenuListView mLvDisplay;
    private BaseAdapter mAdapter;

    private onSimpleListItemClickListener mOnSimpleListItemClickListener;
    private onSimpleListOnMenuItemClickListener mOnSimpleListOnMenuItemClickListener;


    public SimpleListImitateIosDialog(Context context) {
        super(context);

        cont = context;
        setDialogContentView(R.layout.include_dialog_simplelistimitateios);

        // The layout must hold a SwipeMenuListView under this id, or the cast throws a
        // ClassCastException.
        mLvDisplay = (SwipeMenuListView) findViewById(R.id.dialog_simplelist_list);
        mLvDisplay.setOnItemClickListener(this);

        // create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Adds two items to each menu, both 90dp wide: first a gray one with a text title at
            // size 18 in white, then a red one that shows only an icon.
            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(cont);
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                        0xCE)));
                // set item width
                openItem.setWidth(dp2px(90));
                // set item title
                openItem.setTitle("更改");
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(cont);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        mLvDisplay.setMenuCreator(creator);
        // Menu taps are only forwarded, with no result taken from the callback; false is always
        // returned to the list view, whether or not a listener is set.
        mLvDisplay.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                if(mOnSimpleListOnMenuItemClickListener != null)
                {
                    mOnSimpleListOnMenuItemClickListener.onSimpleListOnMenuItemClick(position, menu, index);
                }

                return false;
            }
        });

        // Both swipe callbacks are empty, so swipes do nothing beyond what the list view itself
        // handles.
        mLvDisplay.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int i) {

            }

            @Override
            public void onSwipeEnd(int i) {

            }
        });

    }

    /**
     * Stores the adapter and attaches it to the list. A null argument clears the field but leaves
     * the list showing its old adapter, so later notifyDataSetChanged calls do nothing.
     */
    public void setAdapter(BaseAdapter adapter)
    {
        this.mAdapter = adapter;

        if(mAdapter != null)
        {
            mLvDisplay.setAdapter(mAdapter);
        }
    }

    /**
     * 调用该方法来实施更新
     */
    public void notifyDataSetChanged()
    {
        // Does nothing until a non-null adapter has been set.
        if(mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOnSimpleListItemClickListener(onSimpleListItemClickListener listener)
    {
        mOnSimpleListItemClickListener = listener;
    }

    public void setOnSimpleListOnMenuItemClickListener(onSimpleListOnMenuItemClickListener listener){
        mOnSimpleListOnMenuItemClickListener = listener;
    }

    /**
     * The dialog only closes when a listener is registered; with none set, a tap leaves it open.
     * The listener runs before dismiss, so it sees the dialog still showing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(mOnSimpleListItemClickListener != null)
        {
            mOnSimpleListItemClickListener.onItemClick(position);
            dismiss();
        }
    }

    /**
     * Converts dp to pixels with the context's display metrics and truncates the result, e.g. 90dp
     * at density 2.0 gives 180px and at 1.5 gives 135px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, cont.getResources().getDisplayMetrics());
    }

    public interface onSimpleListItemClickListener
    {
        public void onItemClick(int position);
    }

    /**
     * Receives the row position, the swiped menu and the index of the pressed item within that
     * menu.
     */
    public interface onSimpleListOnMenuItemClickListener
    {
        public void onSimpleListOnMenuItemClick(int position, SwipeMenu menu,
                                           int index);
    }

}
