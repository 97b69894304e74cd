/*
 * Shows each DaysMain.DayContainer as a card whose height keeps the image's aspect ratio at half
 * the screen width. Positions 0 and 1 are invisible, unclickable spacers. Later cards fade in 200
 * ms apart until one binds after its scheduled slot, and from then on every card appears at once.
 * Tapping a card with one pray opens the Pray activity; with several prays it toggles a panel of
 * pray buttons, and the previously pressed card is closed first.
 */
package com.dalrolix.andrewmorcos;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class DaysAdapter extends RecyclerView.Adapter<DaysAdapter.Day>
{
    private LayoutInflater inflater;
    private Typeface GESSFont;
    private Context context;
    private ArrayList<DaysMain.DayContainer> days;
    /**
     * Time at which the next fade may start; 0 means no fade has been scheduled yet.
     */
    private long nextAnimationStartTime = 0L;
    private long nextPressTime = 0L;
    /**
     * The holder whose button panel is open, or null when none is.
     */
    private Day currentPressedHolder = null;
    private boolean noMoreAnimation = false;
    public DaysAdapter(Context _context, ArrayList<DaysMain.DayContainer> daysArray){
        context = _context;
        days = daysArray;
        inflater = LayoutInflater.from(context);
        GESSFont = Typeface.createFromAsset(context.getAssets(),"GE_SS_Two_Bold.otf");
    }

    @Override
    public Day onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.days_list_item,viewGroup,false);
        return new Day(view);
    }

    @Override
    public void onBindViewHolder(final Day holder, int position) {
        holder.dayImage.requestLayout();

        // A card is redrawn only when the holder's container object changes, compared by
        // reference.
        if(holder.dayContainer == null || holder.dayContainer != days.get(position)) {
            holder.dayContainer = days.get(position);
            holder.setDayCharacteristics();
        }

        holder.ResizeItemView();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long now = System.currentTimeMillis();
                // here to say that you can only press a day after 1/4 second from prev press
                if(now - nextPressTime >= 0) {
                    itemViewClickListener(holder);
                    nextPressTime = now + 250;
                }
            }
        });

        // Once noMoreAnimation is set, every card past the spacers shows at full opacity without
        // fading.
        if(!noMoreAnimation && position > 1) {
            fadeInAnimation(holder);
        } else if (position <= 1) {
            holder.itemView.setAlpha(0);
            holder.itemView.setClickable(false);
        } else {
            holder.itemView.setAlpha(1);
        }
        // Spacers get no paddings; every day card, faded in or not, gets the full ones.
        holder.changePaddings(position <= 1);


    }

    /**
     * Staggers the fades. Cards bound at the same instant get delays of 0, 200 and 400 ms, because
     * each call moves nextAnimationStartTime to 200 ms past its own start. A call at or after the
     * pending slot fades in zero time and ends all later fades.
     */
    private void fadeInAnimation(Day holder) {
        holder.itemView.setAlpha(0);
        AnimatorSet mSetAlpha = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(holder.itemView, "alpha", 0, 1);
        alpha.setDuration(1000);
        mSetAlpha.play(alpha);
        long now = System.currentTimeMillis();
        int startDelay = (int) (now - nextAnimationStartTime);
        if(startDelay >= 0 && nextAnimationStartTime != 0)
        {
            alpha.setDuration(0);
            noMoreAnimation = true;
            startDelay = 0;
        }
        else
            startDelay = nextAnimationStartTime != 0 ? -1 * startDelay : 0;
        mSetAlpha.setStartDelay(startDelay);
        mSetAlpha.start();
        nextAnimationStartTime = now + startDelay + 200;
    }

    /**
     * Closes another open card before toggling the tapped one. With A open, tapping B closes A and
     * opens B; tapping A again only closes A and clears currentPressedHolder.
     */
    private void itemViewClickListener(Day clickedDay) {
        if(currentPressedHolder != null && currentPressedHolder != clickedDay)
            currentPressedHolder.clickListener();
        clickedDay.clickListener();
        currentPressedHolder = clickedDay.isPressed ? clickedDay : null;
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    class Day extends RecyclerView.ViewHolder {
        private ImageView dayImage;
        private TextView dayTitle;
        private TextView[] dayPrays;
        private LinearLayout praysButtonsContainer;

        /**
         * True while the button panel is shown; only changeDayNamePosition flips it.
         */
        boolean isPressed = false;
        private View dayAlpha;
        /**
         * Natural height of the button panel, measured after the buttons are built; it sets how
         * far the title slides.
         */
        private int praysButtonsContainerHeight;
        private DaysMain.DayContainer dayContainer;
        private View itemView;

        public Day(View itemView) {
            super(itemView);
            praysButtonsContainer = (LinearLayout) itemView.findViewById(R.id.praysButtons_container);
            dayImage = (ImageView) itemView.findViewById(R.id.day_img);
            dayAlpha = itemView.findViewById(R.id.day_alpha);
            dayTitle = (TextView) itemView.findViewById(R.id.day_name);
            this.itemView = itemView;
        }

        public void setDayCharacteristics() {
            dayImage.setImageBitmap(dayContainer.getImage());

            dayTitle.setText(dayContainer.getTitle());
            dayTitle.setTypeface(GESSFont);

            // A reused card drops the buttons of the day it showed before.
            praysButtonsContainer.removeAllViews();
            if(dayContainer.getPraysCount() > 1)
                initDayPrays();
        }

        /**
         * Builds one button per pray, each hidden and unclickable until the card opens. A button's
         * tag is its pray index, which its click passes to openPrayIntent.
         */
        private void initDayPrays() {
            dayPrays = new Button[dayContainer.getPraysCount()];
            final int buttonsMargin = convertDpToPixels(10);
            final int buttonsPadding = convertDpToPixels(7);
            for(int i = 0; i < dayPrays.length; ++i) {
                dayPrays[i] = new Button(context);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every button except the last gets a 10 dp bottom margin.
                if(i != dayPrays.length - 1)
                    p.setMargins(0,0,0,buttonsMargin);
                dayPrays[i].setLayoutParams(p);
                dayPrays[i].setPadding(0,buttonsPadding,0,buttonsPadding);
                dayPrays[i].setGravity(Gravity.CENTER);
                dayPrays[i].setAlpha(0f);
                dayPrays[i].setTextColor(Color.parseColor("#dbab00"));
                dayPrays[i].setText(dayContainer.getPrayTitle(i));
                dayPrays[i].setBackgroundColor(Color.argb(200,175,175,175));
                dayPrays[i].setTextSize(20);
                dayPrays[i].setTypeface(GESSFont);
                dayPrays[i].setTag(i);
                dayPrays[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int tag = (int) view.getTag();
                        openPrayIntent(tag);
                    }
                });
                dayPrays[i].setClickable(false);
                praysButtonsContainer.addView(dayPrays[i]);
            }
            // Measuring with unspecified sizes gives the panel's full wanted height even before
            // layout.
            praysButtonsContainer.measure(0,0);
            praysButtonsContainerHeight = praysButtonsContainer.getMeasuredHeight();
        }

        public void changePaddings(boolean toBePaddingSmall) {
            if(toBePaddingSmall){
                praysButtonsContainer.setPadding(0,0,0,0);
                dayTitle.setPadding(0,0,0,0);
            }
            else {
                praysButtonsContainer.setPadding(0,0,0,convertDpToPixels(20));
                dayTitle.setPadding(0,0,0,convertDpToPixels(30));
            }
        }

        /**
         * Multiplies before dividing by 160, so 240 dpi turns 10 dp into 15 px.
         */
        public int convertDpToPixels(int dp) {
            return dp * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
        }

        public void ResizeItemView() {
            int overAllImageHeight = calculateNewImageHeight();
            itemView.getLayoutParams().height = overAllImageHeight;
            dayImage.getLayoutParams().height = overAllImageHeight;
            dayAlpha.getLayoutParams().height = overAllImageHeight;
        }

        /**
         * The width is half the screen minus 10 px, and the height keeps the image ratio. For
         * example, a 1080 px screen and a 400 by 300 image give 530 * 300 / 400 = 397 px after
         * integer division. The context must be an Activity.
         */
        private int calculateNewImageHeight() {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return (metrics.widthPixels / 2 - 10) * dayContainer.getImage().getHeight() / (dayContainer.getImage().getWidth());
        }



        /**
         * changeDayNamePosition must run first because it flips isPressed, which both fades then
         * read. A card with one pray opens at once and leaves isPressed unchanged.
         */
        public void clickListener() {
            if(dayContainer.getPraysCount() > 1) {
                changeDayNamePosition();
                fadeInDayPrays();
                fadeInAlphaBlack();
            } else
                openPrayIntent(0);
        }

        private void openPrayIntent(int position) {
            Intent intent = new Intent(context,Pray.class);
            // The extras hold the pray number, content number, image resource, header percentage
            // and a trailing 0.
            int [] prayInfo = new int[] {dayContainer.getPrayNumber(position),dayContainer.getContentNumber(position),
                    dayContainer.getImageResource(),dayContainer.getHeaderPercentage(),0};
            intent.putExtra("prayInfo",prayInfo);
            intent.putExtra("prayTitle",dayContainer.getPrayTitle(position));
            context.startActivity(intent);
        }

        private void changeDayNamePosition() {
            isPressed ^= true;

            AnimatorSet mSet = new AnimatorSet();

            // Opening slides the title up by the panel height minus 20 dp; for example, a 300 px
            // panel at 160 dpi gives -280. Closing returns the title to 0.
            int move = isPressed ? -1 * praysButtonsContainerHeight + convertDpToPixels(20): 0;

            ObjectAnimator moveAnim = ObjectAnimator.ofFloat(dayTitle,"translationY",move);
            moveAnim.setDuration(200);
            mSet.play(moveAnim);

            // Closing waits 30 ms, so the buttons start fading before the title moves back.
            mSet.setStartDelay(!isPressed ? 30 : 0);
            mSet.start();

        }

        private void fadeInDayPrays() {
            AnimatorSet mSetAlpha = new AnimatorSet();


            float alpha = isPressed ? 1 : 0;

            // Opening shows the buttons 70 ms after the title starts moving, while closing hides
            // them at once.
            int delay = isPressed ? 70 : 0;


            for(int i = 0; i < dayPrays.length; ++i)
            {
                // Clickability follows the panel state, so hidden buttons cannot open a pray.
                dayPrays[i].setClickable(isPressed);
                ObjectAnimator currentAlpha = ObjectAnimator.ofFloat(dayPrays[i], "alpha", alpha);
                currentAlpha.setDuration(200);
                mSetAlpha.play(currentAlpha);
            }
            // Started once for all buttons: restarting a running set would drop the later ones.
            mSetAlpha.setStartDelay(delay);
            mSetAlpha.start();


        }

        private void fadeInAlphaBlack() {

            AnimatorSet mSetAlpha = new AnimatorSet();


            // The dark overlay dims the image to half opacity while the panel is open and clears
            // when it closes.
            float alpha = isPressed ? 0.5f : 0;

            ObjectAnimator currentAlpha = ObjectAnimator.ofFloat(dayAlpha,"alpha",alpha);
            currentAlpha.setDuration(200);
            mSetAlpha.play(currentAlpha);
            mSetAlpha.start();


        }

    }

}
