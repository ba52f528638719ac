/*
 * A row view made of a layout inflated into this RelativeLayout, holding title, hint and status
 * text views. Each constructor stores the context and then calls init, which inflates the layout
 * and looks up the three views. The setters write text into the matching view and do nothing if
 * that view was not found.
 */
package com.beltenor.omnienjoy.viewModel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.beltenor.omnienjoy.R;

public class ListControlView extends RelativeLayout {
    private Context context;
    private AppCompatTextView tvSmartControlTitle;
    private AppCompatTextView tvSmartControlHint;
    private AppCompatTextView tvSmartControlOpen;


    public ListControlView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ListControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();

    }

    public ListControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        // With attachToRoot true the layout becomes a child of this view, and the returned view is
        // this layout, so the lookups below search it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_list_control, this, true);
        tvSmartControlTitle = view.findViewById(R.id.tvSmartControlTitle);
        tvSmartControlHint = view.findViewById(R.id.tvSmartControlHint);
        tvSmartControlOpen = view.findViewById(R.id.tvSmartControlOpen);
    }

    /**
     * Content goes to the hint view, not the title.
     */
    public void setContent(String content){
        if (tvSmartControlHint != null){
            tvSmartControlHint.setText(content);
        }
    }

    /**
     * The control type text is shown in the tvSmartControlOpen view.
     */
    public void setControlType(String value){
        if (tvSmartControlOpen != null){
            tvSmartControlOpen.setText(value);
        }
    }



    public void setTitle(String value){
        if (tvSmartControlTitle != null){
            tvSmartControlTitle.setText(value);
        }
    }
}
