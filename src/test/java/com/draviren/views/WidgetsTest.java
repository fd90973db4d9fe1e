/*
 * Robolectric tests drive the app's view widgets inside a real activity and check the state they
 * leave behind. Work that the widgets post to the main looper, such as layout passes, fades and
 * page scrolls, progresses as advance() moves that looper's clock, so each check follows an
 * advance long enough for it. Two recording helpers capture what the widgets emit: an adapter
 * observer that turns change notifications into strings, and a canvas that logs outlined text as
 * it is drawn.
 */
package com.draviren.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.Gravity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetsTest {

    /**
     * Built and set up through resume for each test, since JUnit makes a fresh instance of the
     * class per test method; each test then sets its own content view.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Records the adapter's change notifications as "inserted 2", "removed 0-3". */
    private static class Recorder extends RecyclerView.AdapterDataObserver {
        /**
         * One entry per notification. A count of 1 leaves out the range, so a single insert at
         * index 2 reads "inserted 2", while removing three items from index 0 reads "removed 0-3":
         * start then count, not an index range. Changes and moves are not overridden, so they
         * leave no entry.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onItemRangeInserted(int start, int count) {
            events.add("inserted " + start + (count == 1 ? "" : "-" + count));
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            events.add("removed " + start + (count == 1 ? "" : "-" + count));
        }
    }

    @Test
    public void listAdapterEditsTheCallersListAndNotifiesEachChange() {
        List<String> rows = new ArrayList<>(Arrays.asList("a", "b"));
        BaseListAdapter<String, RecyclerView.ViewHolder> adapter =
                new BaseListAdapter<String, RecyclerView.ViewHolder>(rows) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                // No holder is needed here, as this adapter is never attached to a RecyclerView in
                // this test.
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        };
        Recorder recorder = new Recorder();
        adapter.registerAdapterDataObserver(recorder);

        // Traced from [a, b]: add appends at index 2 (inserted 2), insert puts x at 0 giving [x,
        // a, b, c] (inserted 0), and removing b takes index 2 (removed 2), leaving [x, a, c].
        adapter.add("c");
        adapter.insert("x", 0);
        adapter.remove("b");
        // Checked on rows itself, which shows the adapter edits the list it was given rather than
        // a copy.
        assertEquals(Arrays.asList("x", "a", "c"), rows);
        // Clearing the three items left must give a single range removal from 0 with count 3, and
        // must empty rows as well.
        adapter.clearItems();

        assertTrue(rows.isEmpty());
        assertEquals(Arrays.asList("inserted 2", "inserted 0", "removed 2", "removed 0-3"),
                recorder.events);
    }

    private static void advance(long millis) {
        // Moves the main looper's clock forward by the given time and runs every task due by then,
        // which is how delayed posts, animations and scrolls progress in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void pagerAdapterInflatesPagesNearTheCurrentOneAndRemovesTheOthers() {
        final List<Integer> initialised = new ArrayList<>();
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        // Four pages inflated from error_layout; initPage records each page's position as the page
        // is made, after checking the layout's TextView is already in it.
        pager.setAdapter(new LayoutPagerAdapter(activity, R.layout.error_layout, 4) {
            @Override
            protected void initPage(ViewGroup page, int position) {
                assertTrue(page.findViewById(R.id.error_text) instanceof TextView);
                initialised.add(position);
            }
        });
        advance(100);
        // With ViewPager's default of one page kept on each side of the current one, only page 0
        // and its neighbour exist at first.
        assertEquals(Arrays.asList(0, 1), initialised);
        assertEquals(2, pager.getChildCount());

        pager.setCurrentItem(3, false);
        advance(100);
        // Jumping to the last page makes page 3 first and then its one neighbour, 2; pages 0 and 1
        // are removed, so the pager still holds two children.
        assertEquals(Arrays.asList(0, 1, 3, 2), initialised);
        assertEquals(2, pager.getChildCount());
    }

    @Test
    public void slowPagerTakesTheGivenDurationForAPageChange() {
        SlowViewPager pager = new SlowViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(new LayoutPagerAdapter(activity, R.layout.error_layout, 2));
        // A factor, not a duration: the checks below expect the one-page scroll still under way at
        // 300 ms and finished by 1100 ms in all.
        pager.setScrollDurationFactor(1000);
        // Lets the first layout run so the pager has a width; one page of scroll equals that
        // width.
        advance(100);
        int width = pager.getWidth();

        pager.setCurrentItem(1, true);
        // A plain ViewPager ends a one-page scroll within 200 ms.
        advance(300);
        // Nothing draws in this test, so computeScroll is called to apply the scroller's current
        // position to scrollX before reading it.
        pager.computeScroll();
        int scrollX = pager.getScrollX();
        assertTrue("part way at 300 ms: " + scrollX, scrollX > 0 && scrollX < width);
        // By 1100 ms in all, the scroll must have ended exactly one page width along.
        advance(800);
        pager.computeScroll();
        assertEquals(width, pager.getScrollX());
    }

    @Test
    public void errorViewShowsTheMessageHidesOnATapAndShowsAgain() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ErrorView errorView = new ErrorView(container);

        errorView.showError("No connection");
        // 300 ms must cover the fade-in: alpha has to be at full, within 0.01, by then.
        advance(300);
        // The error layout is added as the container's only child.
        assertEquals(1, container.getChildCount());
        View shown = container.getChildAt(0);
        assertEquals("No connection", ((TextView) shown.findViewById(R.id.error_text)).getText().toString());
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(1f, shown.getAlpha(), 0.01f);

        // A tap on the shown view hides it; after 300 ms it must be GONE, not just transparent.
        shown.performClick();
        advance(300);
        assertEquals(View.GONE, shown.getVisibility());

        // The same view comes back, and the ended fade-out no longer hides it.
        errorView.showError("Try again");
        advance(300);
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("Try again", ((TextView) shown.findViewById(R.id.error_text)).getText().toString());
    }

    @Test
    public void fontTextViewTakesTheFontOfItsAttributeLoadedOnce() {
        // The attribute holds a string resource reference, and the check below compares against
        // the name that resource resolves to, so the view must resolve it rather than use the text
        // literally.
        FontTextView view = new FontTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.font, "@string/font_icons").build());
        String name = activity.getString(R.string.font_icons);

        // assertSame, not equals: the view must hold the very Typeface that FontManager returns
        // for that name, which shows the font is loaded once and shared.
        assertSame(FontManager.getInstance().getTypeface(name, activity), view.getTypeface());
        // Subpixel text positioning must be switched on along with the font.
        assertTrue((view.getPaintFlags() & Paint.SUBPIXEL_TEXT_FLAG) != 0);
        // A view without the font attribute ends up with another typeface, so the match above is
        // not just a default.
        assertNotSame(view.getTypeface(),
                new FontTextView(activity, Robolectric.buildAttributeSet().build()).getTypeface());
    }

    /** Records the outlines drawn: text drawn with a stroking paint, as "text@x,y". */
    private static class OutlineCanvas extends Canvas {
        final List<Float> widths = new ArrayList<>();
        final List<String> lines = new ArrayList<>();

        @Override
        public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            // Only stroking draws count as outlines; fill draws pass through unrecorded. Every
            // outline must be red, so a stroke in any other colour fails the test at draw time.
            if (paint.getStyle() == Paint.Style.STROKE) {
                assertEquals(Color.RED, paint.getColor());
                widths.add(paint.getStrokeWidth());
                lines.add(text.subSequence(start, end) + "@" + x + "," + y);
            }
            // Still draws normally, so the view's other drawing behaves as it would without the
            // recorder.
            super.drawText(text, start, end, x, y, paint);
        }
    }

    /**
     * Sets the text, then measures and lays the view out at exactly 200 by 100 so a text layout
     * exists, and calls onDraw directly on a recording canvas.
     */
    private static OutlineCanvas outlines(StrokedTextView view, String text) {
        view.setText(text);
        view.setLayoutParams(new ViewGroup.LayoutParams(200, 100));
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        OutlineCanvas canvas = new OutlineCanvas();
        view.onDraw(canvas);
        return canvas;
    }

    private static List<Float> outlines(StrokedTextView view) {
        // One stroke width per outlined draw of "Live"; an empty list means no outline was drawn.
        return outlines(view, "Live").widths;
    }

    @Test
    public void strokedTextViewOutlinesOnlyWithAWidthAndAColourOtherThanWhite() {
        StrokedTextView view = new StrokedTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textStrokeColor, "#FF0000")
                .addAttribute(R.attr.textStrokeWidth, "2.5").build());
        assertEquals(Color.RED, view.getStrokeColor());
        // A red colour and a 2.5 width must give exactly one outlined draw, at that width.
        assertEquals(Arrays.asList(2.5f), outlines(view));

        // Left-aligned with padding and on two lines, each line is outlined where it is drawn.
        view.setGravity(Gravity.LEFT | Gravity.TOP);
        // Left padding 12 and top padding 8.
        view.setPadding(12, 8, 0, 0);
        List<String> lines = outlines(view, "Live\nNow").lines;
        float first = view.getBaseline();
        // Each line is stroked at x 12, the left padding; the first line sits on the view's
        // baseline and the second one line height lower.
        assertEquals(Arrays.asList("Live@12.0," + first, "Now@12.0," + (first + view.getLineHeight())), lines);

        view.setStrokeColor(Color.WHITE);
        // White counts as no outline colour: nothing is stroked even though the width is still
        // set.
        assertTrue(outlines(view).isEmpty());

        StrokedTextView noWidth = new StrokedTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textStrokeColor, "#FF0000").build());
        // Without a width attribute nothing is stroked, even with a red colour.
        assertTrue(outlines(noWidth).isEmpty());
    }
}
