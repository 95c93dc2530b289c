package jd.video.ui.usercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jd.video.basecomponent.R;

/** The older user-centre screens, started as the host starts them. */
@RunWith(RobolectricTestRunner.class)
public class OldUserCentreTest {

    @Test
    public void helpScreenListsEveryQuestionWithItsAnswer() {
        UserAnswer screen = Robolectric.buildActivity(UserAnswer.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.findViewById(R.id.user_answer_list);
        String[] titles = screen.getResources().getStringArray(R.array.question_title);
        String[] answers = screen.getResources().getStringArray(R.array.question_content);
        assertEquals(titles.length, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("2", ((TextView) row.findViewById(R.id.user_question_seq)).getText().toString());
        assertEquals(titles[1], ((TextView) row.findViewById(R.id.user_question_title)).getText().toString());
        assertEquals(answers[1], ((TextView) row.findViewById(R.id.user_answer_content)).getText().toString());
    }
}
