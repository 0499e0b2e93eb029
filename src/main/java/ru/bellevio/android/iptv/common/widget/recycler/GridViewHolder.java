/*
 * Grid cell holder that grows its own height at creation to fit the program title and, when the
 * name is taller than the logo block, the name's excess.
 */
package ru.bellevio.android.iptv.common.widget.recycler;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ru.bellevio.android.iptv.common.ViewIds;

/**
 * Single grid view holder which displays EPG.
 */
public final class GridViewHolder extends EpgViewHolder implements View.OnClickListener
{
    GridViewHolder(View view, Drawable placeholder,
                   OnItemActionListener onItemActionListener, View actionView)
    {
        super(view, placeholder, onItemActionListener);

        enableClick(actionView);

        // Example: title 40 px, name 60 px, logo block 50 px give 40 + 10 = 50; with 8 px padding
        // top and bottom the cell grows by 66.
        int titleHeight = measureHeight(getTitle());
        int nameHeight = measureHeight(getNameView());

        ViewGroup container = view.findViewById(ViewIds.logo_container);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container
                .getLayoutParams();

        int iconHeight = params.height + params.bottomMargin;

        if (nameHeight > iconHeight)
        {
            titleHeight += nameHeight - iconHeight;
        }

        // Расширяем на величину текста
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Adds to the height already set in the inflated layout params.
        layoutParams.height += titleHeight
                + (view.getPaddingTop() + view.getPaddingBottom());
        view.setLayoutParams(layoutParams);
    }

    /**
     * Измеряем View без ограничений по ширине/высоте
     * @return высота View
     */
    private static int measureHeight(View view)
    {
        // UNSPECIFIED on both axes lets the view report its natural size.
        final int WRAP_CONTENT = View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED);
        view.measure(WRAP_CONTENT, WRAP_CONTENT);
        return view.getMeasuredHeight();
    }
}
