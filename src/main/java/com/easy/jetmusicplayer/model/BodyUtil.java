/*
 * Builds the form bodies for the app's network requests. Each method collects ParameterBean
 * key/value pairs in a fixed order and passes them to OkHttpUtil.getFormRequestBody. Most also log
 * the parameters as JSON under the tag "body". Page sizes are fixed here rather than by callers:
 * 10 rows for search, song-list and recommend pages, 100 for singer and album songs, and 2000 for
 * a song list's songs. Only lightBody can return null, and it sends its songs as one JSON array
 * string.
 */
package com.easy.jetmusicplayer.model;

import com.easy.customlibrary.entity.ParameterBean;
import com.easy.customlibrary.util.LogUtil;
import com.easy.customlibrary.util.OkHttpUtil;
import com.easy.jetmusicplayer.entity.SongBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class BodyUtil {
    /**
     * Sends only the keywords, with no page, site or page size, and logs nothing.
     */
    public static RequestBody serachSong(String keys){
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("keywords",keys));
        return OkHttpUtil.getFormRequestBody(params);
    }
    public static RequestBody serachSongMore(String keys,String siteId,int page){
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("keywords",keys));
        params.add(new ParameterBean("site_id",siteId));
        // The int page is sent as decimal text, so page 3 becomes "3"; pager is the page size.
        params.add(new ParameterBean("page",""+page));
        params.add(new ParameterBean("pager","10"));
        RequestBody body = OkHttpUtil.getFormRequestBody(params);
        LogUtil.log("body",new Gson().toJson(params));
        return body;
    }
    public static RequestBody songlistSong(String songlist_id, int page){
        List<ParameterBean> params = new ArrayList<>();
        // songlist_id is sent under the key playlist_id.
        params.add(new ParameterBean("playlist_id",songlist_id));
        params.add(new ParameterBean("page",""+page));
        params.add(new ParameterBean("pager","10"));
        RequestBody body = OkHttpUtil.getFormRequestBody(params);
        LogUtil.log("body",new Gson().toJson(params));
        return body;
    }
    public static RequestBody songlistRecommens(int page){
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("page",""+page));
        params.add(new ParameterBean("pager","10"));
        RequestBody body = OkHttpUtil.getFormRequestBody(params);
        LogUtil.log("body",new Gson().toJson(params));
        return body;
    }
    public static RequestBody song(String siteId,String id){
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("site_id",siteId));
        params.add(new ParameterBean("song_id",id));
        RequestBody body = OkHttpUtil.getFormRequestBody(params);
        LogUtil.log("body",new Gson().toJson(params));
        return body;
    }
    public static RequestBody feed(String contact,String feedback){
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("feedback",feedback));
        params.add(new ParameterBean("contact",contact));
        RequestBody body = OkHttpUtil.getFormRequestBody(params);
        LogUtil.log("body",new Gson().toJson(params));
        return body;
    }
    public static RequestBody singSongs(String siteId,String artist_id,int page){
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("site_id",siteId));
        params.add(new ParameterBean("artist_id",artist_id));
        params.add(new ParameterBean("page",""+page));
        params.add(new ParameterBean("pager","100"));
        RequestBody body = OkHttpUtil.getFormRequestBody(params);
        LogUtil.log("body",new Gson().toJson(params));
        return body;
    }
    public static RequestBody albumSongs(String siteId,String album_id,int page){
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("site_id",siteId));
        params.add(new ParameterBean("album_id",album_id));
        params.add(new ParameterBean("page",""+page));
        params.add(new ParameterBean("pager","100"));
        RequestBody body = OkHttpUtil.getFormRequestBody(params);
        LogUtil.log("body",new Gson().toJson(params));
        return body;
    }
    public static RequestBody songlistSongs(String siteId,String playlist_id,int page){
        List<ParameterBean> params = new ArrayList<>();
        // site_id is left out entirely when null or empty, rather than sent blank, so the request
        // then carries only playlist_id, page and pager.
        if (siteId != null && !siteId.equals("")){
            params.add(new ParameterBean("site_id",siteId));
        }
        params.add(new ParameterBean("playlist_id",playlist_id));
        params.add(new ParameterBean("page",""+page));
        params.add(new ParameterBean("pager","2000"));
        RequestBody body = OkHttpUtil.getFormRequestBody(params);
        LogUtil.log("body",new Gson().toJson(params));
        return body;
    }
    public static RequestBody importBody(String code){
        List<ParameterBean> params = new ArrayList<>();
        params.add(new ParameterBean("share_str",code));
        RequestBody body = OkHttpUtil.getFormRequestBody(params);
        // Logs the raw share code under its own tag, not the parameter JSON.
        LogUtil.log("imortsong-body",code);
        return body;
    }
    public static RequestBody lightBody(List<SongBean> songs){
        List<LightSongBean> lightSongs = new ArrayList<>();
        for (int i = 0; i < songs.size(); i++) {
            // Songs that are playable (can_play 1) and marked "free" are skipped; every other song
            // goes into the body.
            if (songs.get(i).getCan_play() == 1 && "free".equals(songs.get(i).getPay_play())){
                continue;
            }
            // A null or empty pay_play is sent as "buy". For example, a song with can_play 0 and a
            // null pay_play is kept with pay_play "buy", while one with can_play 1 and "free" was
            // dropped above.
            lightSongs.add(new LightSongBean(songs.get(i).getIds(), songs.get(i).getSong_name(), songs.get(i).getSinger_name(), songs.get(i).getCan_play(), songs.get(i).getPay_play() == null || songs.get(i).getPay_play().equals("")? "buy" : songs.get(i).getPay_play()));
        }
        // Returns null instead of a body when the input was empty or every song was filtered out,
        // so callers must check before sending.
        if (lightSongs.isEmpty()){
            return null;
        }
        // The list is serialised by Gson with the field names as keys, parsed back into a
        // JsonArray, and that array's text becomes the single "songs" form value.
        JsonArray array = new JsonParser().parse(new Gson().toJson(lightSongs)).getAsJsonArray();
        List params = new ArrayList<>();
        params.add(new ParameterBean("songs",array.toString()));
        LogUtil.log("body",array.toString());
        return OkHttpUtil.getFormRequestBody(params);
    }
    static class LightSongBean{
        private Long id;
        private String singer_name;
        private String song_name;
        private int can_play;
        private String pay_play;

        /**
         * Parameters come in the order id, song name, singer name, which differs from the field
         * order; lightBody passes its values in this parameter order.
         */
        public LightSongBean(Long id, String song_name, String singer_name, int can_play, String pay_play) {
            setId(id);
            setCan_play(can_play);
            setPay_play(pay_play);
            setSinger_name(singer_name);
            setSong_name(song_name);
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getSinger_name() {
            return singer_name;
        }

        public void setSinger_name(String singer_name) {
            this.singer_name = singer_name;
        }

        public String getSong_name() {
            return song_name;
        }

        public void setSong_name(String song_name) {
            this.song_name = song_name;
        }

        public int getCan_play() {
            return can_play;
        }

        public void setCan_play(int can_play) {
            this.can_play = can_play;
        }

        public String getPay_play() {
            return pay_play;
        }

        public void setPay_play(String pay_play) {
            this.pay_play = pay_play;
        }
    }
}
