/*
 * Checks with Gson how a voice answer decodes. The top-level fields fill VoiceInfo, and the
 * "result" member is decoded a second time into ResultInfo. JumpInfo fields that the JSON lacks
 * keep their defaults.
 */
package jd.video.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import jd.video.jump.JumpInfo;

import org.junit.Test;

/** How voice answers and link JSON are read, as VoiceTextManagerImpl, VoiceUtil and OutJumpUtil read them. */
public class VoiceInfoTest {

    @Test
    public void voiceAnswerGivesItsSlotsToResultInfo() {
        String answer = "{\"code\":\"0\",\"isEnd\":true,\"intent\":\"search\","
                + "\"result\":{\"product\":\"音箱\",\"num\":3,\"row\":2,\"col\":4,\"filter\":\"price\"}}";
        VoiceInfo info = new Gson().fromJson(answer, VoiceInfo.class);
        assertEquals("0", info.getCode());
        assertTrue(info.getIsEnd());
        assertEquals("search", info.getIntent());
        // The slots come from a second pass over what VoiceInfo kept of the "result" member.
        ResultInfo result = new Gson().fromJson(info.getResult(), ResultInfo.class);
        assertEquals("音箱", result.getProduct());
        assertEquals(3, result.getNum());
        assertEquals(2, result.getRow());
        assertEquals(4, result.getCol());
        assertEquals("price", result.getFilter());
    }

    @Test
    public void answerWithoutResultGivesNoResultInfo() {
        VoiceInfo info = new Gson().fromJson("{\"code\":\"1\"}", VoiceInfo.class);
        // Gson returns null for null input, so a missing "result" gives no ResultInfo rather than
        // an empty one.
        assertNull(new Gson().fromJson(info.getResult(), ResultInfo.class));
    }

    @Test
    public void linkJsonWithoutActionStillTargetsTheJumpScreen() {
        JumpInfo info = new Gson().fromJson("{\"data\":\"jd://tv.jump.activity?customtype=26\"}", JumpInfo.class);
        // Gson keeps the values a no-argument constructor set for fields the JSON lacks, so action
        // keeps its default.
        assertEquals("jd.tv.jump", info.getAction());
        assertEquals("jd://tv.jump.activity?customtype=26", info.getData());
        assertEquals("jd://tv.jump.activity?", new JumpInfo().getData());
    }
}
