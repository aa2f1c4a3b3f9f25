package com.velvovex.boards.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privaria.parser.MatchingProfileFeedParser;
import com.privaria.utils.MatchingProfileBean;
import com.velvovex.boards.model.MyPostResultData;
import com.velvovex.boards.model.RecommendedPostDataBean;
import com.velvovex.boards.model.RecommendedPostResultData;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerJsonParsersTest {

    @Test
    public void recommendedPostsReadShortKeysAndSkipUnknownFields() {
        String json = "{\"result\":{\"response_code\":200,\"extra\":true,\"data\":{\"keywords\":[\"exam\"],\"dataArr\":"
                + "[{\"postId\":\"p1\",\"postName\":\"Hello\",\"upvote\":3,\"au\":\"http://a/1.3gp\",\"f\":1.5,"
                + "\"cds\":[{\"commentId\":\"c1\",\"comment\":\"hi\"}],\"newServerField\":{}}]}}}";
        RecommendedPostResultData data = new RecommendedPostParser().getAllMyPosts(json);
        assertEquals(200, data.getResult().getResponse_code());
        RecommendedPostDataBean post = data.getResult().getData().getDataArr().get(0);
        assertEquals("p1", post.getPostId());
        assertEquals("http://a/1.3gp", post.getAudioUrl());
        assertEquals("hi", post.getCommentDTOs().get(0).getComment());
    }

    @Test
    public void myPostsReadTheCreationFlagUnderItsSetterName() {
        MyPostResultData data = new MyPostParser().getAllMyPosts(
                "{\"result\":{\"data\":{\"isPostCreationEnabled\":true,\"postCharacterLimit\":90,\"dataArr\":[]}}}");
        assertTrue(data.getResult().getData().isPostCreationEnabled());
        assertEquals(90, data.getResult().getData().getPostCharacterLimit());
    }

    @Test
    public void malformedDetailJsonGivesNull() {
        assertNull(new DetailPostParser().getAllDetailPosts("{\"result\":"));
        assertNull(new DetailPostParser().getAllDetailPosts(null));
    }

    @Test(expected = JSONException.class)
    public void matchingFeedWithoutResultIsRefused() throws JSONException {
        new MatchingProfileFeedParser("{\"data\":[]}");
    }

    @Test
    public void matchingFeedFallsBackPerGroup() throws JSONException {
        String entry = "{\"user_album\":[\"a.jpg\"],\"user_id\":{\"$id\":\"u9\"},\"user_fullname\":\"Asha\","
                + "\"user_location\":\"Pune\",\"user_profile_pic\":\"p.jpg\",\"user_dob\":\"1/1/1995\","
                + "\"user_work_details\":{\"work_details_one\":\"Dev\"},"
                + "\"user_last_activity_lat_lon\":\"18.5,73.8\",\"user_last_activity_address\":\"Camp\","
                + "\"user_last_activity_date_and_time\":\"now\",\"user_about_me\":\"hi\"}";
        MatchingProfileFeedParser parser = new MatchingProfileFeedParser(
                "{\"result\":{\"searchType\":\"TOP_PICKS\",\"data\":[" + entry + "],\"widget\":{\"is_widget_available\":false}}}");
        assertEquals("TOP_PICKS", parser.getSearchResponseType());
        MatchingProfileBean bean = parser.getFeeds().getFeeds().get(0);
        assertEquals("u9", bean.getUserId());
        assertEquals("", bean.getUserWorkStatus1());
        assertEquals("18.5", bean.getLastLat());
        assertEquals("73.8", bean.getLastLong());
    }
}
