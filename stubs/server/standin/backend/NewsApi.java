/*
 * Backend stand-in: the information (news) columns. The articles are the infonews table; the
 * seed's infonews_texts rows give their summary, body, picture and readers (user_type "1"
 * patients, "2" doctors, "" both) and add articles of their own. A column's list, an article and
 * its comments are web pages shown in the app's bridge web views: the pages register the
 * handlers the app calls (refreshAjaxInfonewsList, loadAjaxInfonewsList, getShareInfo,
 * getReplyCnt, getInfoNewsId, refreshAjaxReplyList, loadAjaxReplyList) and call the app's
 * (openInfonewsDetail, newsClicked, getThumbupClicked, setThumbupClicked, replyClicked). Every
 * element that calls the app names the handler and its data in data-bridge / data-param.
 *
 * Tables written here: infonews (thumbup_count, reply_count, share_count), infonews_replies,
 * infonews_thumbups, system_messages (notice(...), which the other endpoints may call too).
 */
package standin.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.backend.BackendStandIn.ApiError;
import standin.backend.BackendStandIn.Call;

import static standin.backend.HealthApi.newest;
import static standin.backend.HealthApi.number;
import static standin.backend.PayApi.row;
import static standin.backend.PayApi.same;
import static standin.backend.PayApi.userLogin;

final class NewsApi {

    private static final String LIST_PAGE = "wechat/common/infonews/getNewsList";
    private static final String DETAIL_PAGE = "wechat/common/infonews/getNewsDetail";
    private static final String REPLY_PAGE = "wechat/common/infonews/getReplyList";

    /** Connects to the bridge; a click on any element with data-bridge calls that handler. */
    private static final String BRIDGE = "function ready(cb){if(window.WebViewJavascriptBridge){cb(WebViewJavascriptBridge)}"
            + "else{document.addEventListener('WebViewJavascriptBridgeReady',function(){cb(WebViewJavascriptBridge)},false)}}\n"
            + "function ajax(method,url,body,cb){var x=new XMLHttpRequest();x.open(method,url,true);"
            + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
            + "x.onload=function(){cb(x.responseText)};x.send(body)}\n"
            + "function each(sel,fn){var l=document.querySelectorAll(sel);for(var i=0;i<l.length;i++)fn(l[i])}\n"
            + "ready(function(bridge){bridge.init(function(m,r){r('')});"
            + "document.addEventListener('click',function(e){var el=e.target;"
            + "while(el&&!(el.getAttribute&&el.getAttribute('data-bridge')))el=el.parentNode;"
            + "if(el){e.preventDefault();bridge.callHandler(el.getAttribute('data-bridge'),el.getAttribute('data-param'))}});"
            + "page(bridge)});\n";

    private NewsApi() {
    }

    static void register(BackendStandIn b) {
        Store s = b.store;
        mergeTexts(s);
        b.route("api/common/infonews/thumbupNews", c -> {
            Map<String, Object> n = news(c.store, c.need("infonews_id"));
            thumbUp(c, "infonews_id", n.get("infonews_id"), n);
            return row("thumbup_count", Store.str(n.get("thumbup_count")));
        });
        b.route("api/common/infonews/thumbupReply", c -> {
            Map<String, Object> r = c.store.find("infonews_replies", "comment_id", c.need("reply_id"));
            if (r == null) {
                throw new ApiError("API_E00060", "该评论不存在或已删除");
            }
            thumbUp(c, "reply_id", r.get("comment_id"), r);
            return row("thumbup_count", Store.str(r.get("thumbup_count")));
        });
        b.route("api/common/commonutils/addInfonewsReply", NewsApi::addReply);
        b.route("api/common/commonutils/updInfonewsShareCount", c -> {
            Map<String, Object> n = news(c.store, c.need("infonews_id"));
            Map<String, Object> data = row("share_count", "", "level", "", "deblocking_privilege", "",
                    "increase_coin", "");
            if ("1".equals(c.get("share_flg"))) {
                n.put("share_count", String.valueOf((long) number(n.get("share_count")) + 1));
                Store.Account a = c.accountOrNull();
                if (a != null) {
                    data.putAll(AccountApi.reward(c.store, a, "share"));
                }
            }
            data.put("share_count", String.valueOf((long) number(n.get("share_count"))));
            return data;
        });
        s.page(LIST_PAGE, NewsApi::listPage);
        s.page(REPLY_PAGE, NewsApi::replyPage);
        s.page(DETAIL_PAGE, c -> detailPage(c, c.get("infonews_id", "")));
        // the address the app builds from infonews_html_path (or its default): <path>/<id>.html
        String path = Store.str(s.settings.get("infonews_html_path")).replaceFirst("^[a-z]+://[^/]+", "");
        for (Map<String, Object> n : s.table("infonews")) {
            String id = Store.str(n.get("infonews_id"));
            for (String dir : new String[] {path, "infonews/html/app"}) {
                if (!dir.replace("/", "").isEmpty()) {
                    s.page(dir.replaceAll("^/+|/+$", "") + "/" + id + ".html", c -> detailPage(c, id));
                }
            }
        }
    }

    /** The seed's texts join their infonews rows; texts of unknown ids are articles of their own. */
    private static void mergeTexts(Store s) {
        for (Map<String, Object> t : s.table("infonews_texts")) {
            Map<String, Object> n = s.find("infonews", "infonews_id", Store.str(t.get("infonews_id")));
            if (n == null) {
                s.table("infonews").add(new java.util.LinkedHashMap<>(t));
            } else {
                t.forEach(n::putIfAbsent);
            }
        }
    }

    private static Map<String, Object> news(Store s, String id) throws ApiError {
        Map<String, Object> n = s.find("infonews", "infonews_id", id);
        if (n == null) {
            throw new ApiError("API_E00060", "该资讯不存在或已删除");
        }
        return n;
    }

    /** One thumb up; an account (when a token came) gives it once only. */
    private static void thumbUp(Call c, String column, Object id, Map<String, Object> row) throws ApiError {
        Store.Account a = c.accountOrNull();
        if (a != null) {
            for (Map<String, Object> t : c.store.table("infonews_thumbups")) {
                if (same(a.patientId, t.get("patient_id")) && same(id, t.get(column))) {
                    throw new ApiError("API_E00113", "您已经赞过了");
                }
            }
            c.store.table("infonews_thumbups").add(row("patient_id", a.patientId, column, id));
        }
        row.put("thumbup_count", String.valueOf((long) number(row.get("thumbup_count")) + 1));
    }

    /**
     * 发表评论: a comment on the article, or with reply_id a reply to one of its comments, whose
     * writer gets a system message (type 52, opening the article).
     */
    private static Object addReply(Call c) throws ApiError {
        Store.Account a = c.account();
        Map<String, Object> n = news(c.store, c.need("infonews_id"));
        String content = c.need("content").trim();
        if (content.length() > 500) {
            throw new ApiError("API_E00114", "评论不能超过500个字");
        }
        Map<String, Object> parent = null;
        if (!c.get("reply_id", "").isEmpty()) {
            parent = c.store.find("infonews_replies", "comment_id", c.get("reply_id"));
            if (parent == null || !same(n.get("infonews_id"), parent.get("infonews_id"))) {
                throw new ApiError("API_E00060", "该评论不存在或已删除");
            }
        }
        c.store.table("infonews_replies").add(row("comment_id", c.store.nextId(),
                "infonews_id", n.get("infonews_id"), "patient_id", a.patientId, "user_login", userLogin(a),
                "user_head_pic", a.headPic, "comment_content", content, "comment_date", Store.now(),
                "reply_id", parent == null ? "" : parent.get("comment_id"),
                "reply_user_login", parent == null ? "" : Store.str(parent.get("user_login")),
                "reply_content", parent == null ? "" : Store.str(parent.get("comment_content")),
                "thumbup_count", "0"));
        n.put("reply_count", String.valueOf((long) number(n.get("reply_count")) + 1));
        if (parent != null && !same(a.patientId, parent.get("patient_id"))
                && !Store.str(parent.get("patient_id")).isEmpty()) {
            notice(c.store, parent.get("patient_id"), "52",
                    userLogin(a) + "回复了您在《" + n.get("infonews_title") + "》的评论：" + content,
                    "id", n.get("infonews_id"));
        }
        return row();
    }

    /**
     * A system message for the account (COMMONUTILS_GETSYSTEMMESSAGELIST): msg_type_id as the
     * app's message types, notice_param the key / value pairs of the message body without braces.
     */
    static void notice(Store s, Object patientId, String type, String content, Object... params) {
        StringBuilder p = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            p.append(p.length() == 0 ? "" : ",").append(BackendStandIn.GSON.toJson(Store.str(params[i])))
                    .append(':').append(BackendStandIn.GSON.toJson(Store.str(params[i + 1])));
        }
        s.table("system_messages").add(row("notice_id", s.nextId(), "patient_id", Store.str(patientId),
                "msg_type_id", type, "notice_content", content, "notice_param", p.toString(),
                "insert_dt", Store.now()));
    }

    // ---------------------------------------------------------------- pages

    /**
     * 资讯列表: the column's articles for the readers (user_type), newest first, page_number from
     * 1; with part=1 only the items, which the page's handlers fetch to refresh and to add a page.
     */
    private static String listPage(Call c) {
        String type = c.get("infonews_type", "");
        String reader = c.get("user_type", "");
        List<Map<String, Object>> all = newest(c.store.table("infonews"), "create_time",
                n -> (type.isEmpty() || same(type, n.get("newstype_id")))
                        && (reader.isEmpty() || Store.str(n.get("user_type")).isEmpty() || same(reader, n.get("user_type"))));
        StringBuilder items = new StringBuilder();
        for (Map<String, Object> n : PayApi.page(all, Math.max(1, c.getInt("page_number", 1)))) {
            String param = esc(json("infonews_id", n.get("infonews_id")));
            items.append("<li class=\"news\" data-bridge=\"openInfonewsDetail\" data-param=\"").append(param).append("\">")
                    .append(img(n.get("pic_url"))).append("<h4>").append(esc(n.get("infonews_title"))).append("</h4><p>")
                    .append(esc(n.get("summarize"))).append("</p><small>").append(esc(day(n.get("create_time"))))
                    .append(" 赞 ").append(count(n.get("thumbup_count"))).append(" 评论 ").append(count(n.get("reply_count")))
                    .append("</small></li>\n");
        }
        if ("1".equals(c.get("part"))) {
            return items.toString();
        }
        String base = "/" + LIST_PAGE + "?user_type=" + enc(reader) + "&infonews_type=" + enc(type) + "&part=1";
        return html("资讯", "<ul id=\"list\">" + items + "</ul>"
                + (all.isEmpty() ? "<p class=\"empty\">暂无资讯</p>" : ""),
                "var base='" + base + "',pageNo=1;\n"
                + "function marks(bridge){each('li.news',function(li){bridge.callHandler('newsClicked',li.getAttribute('data-param'),"
                + "function(st){if(st==='1')li.className='news read'})})}\n"
                + "function load(bridge,p,replace,cb){ajax('GET',base+'&page_number='+p,null,function(h){var ul=document.getElementById('list');"
                + "if(replace)ul.innerHTML=h;else ul.insertAdjacentHTML('beforeend',h);marks(bridge);cb(h.trim()!=='')})}\n"
                + "function page(bridge){marks(bridge);"
                + "bridge.registerHandler('refreshAjaxInfonewsList',function(d,cb){load(bridge,1,true,function(){pageNo=1;cb('1')})});"
                + "bridge.registerHandler('loadAjaxInfonewsList',function(d,cb){load(bridge,pageNo+1,false,function(more){if(more)pageNo++;cb(more?'1':'0')})})}\n");
    }

    /** 资讯详细: the article with its thumb-up, share data and latest comments. */
    private static String detailPage(Call c, String id) {
        Map<String, Object> n = c.store.find("infonews", "infonews_id", id);
        if (n == null) {
            return html("资讯", "<p class=\"empty\">该资讯不存在或已删除</p>", "function page(bridge){}\n");
        }
        if ("reply_count".equals(c.get("part"))) {
            return count(n.get("reply_count"));
        }
        Map<String, Object> doctor = c.store.find("doctors", "doctor_id", Store.str(n.get("doctor_id")));
        String param = esc(json("infonews_id", id));
        StringBuilder body = new StringBuilder("<h3>").append(esc(n.get("infonews_title"))).append("</h3><small>")
                .append(esc(day(n.get("create_time"))))
                .append(doctor == null ? "" : " " + esc(doctor.get("name")) + " " + esc(doctor.get("doctor_title")))
                .append("</small>").append(img(n.get("pic_url")));
        for (String para : Store.str(n.get("content")).split("\n")) {
            body.append("<p>").append(esc(para)).append("</p>");
        }
        body.append("<div><a id=\"thumb\" href=\"#\">赞 <span id=\"thumbs\">").append(count(n.get("thumbup_count")))
                .append("</span></a> <a href=\"#\" data-bridge=\"replyClicked\" data-param=\"").append(param)
                .append("\">写评论</a></div><h4>最新评论</h4><ul>");
        List<Map<String, Object>> replies = replies(c.store, id);
        body.append(items(replies.subList(0, Math.min(3, replies.size()))));
        body.append("</ul>");
        String share = json("title", n.get("infonews_title"), "summarize", n.get("summarize"), "img", n.get("pic_url"));
        return html(Store.str(n.get("infonews_title")), body.toString(),
                "var id='" + esc(id) + "',share=" + share + ";\n"
                + "function page(bridge){var p=JSON.stringify({infonews_id:id}),t=document.getElementById('thumb');"
                + "bridge.registerHandler('getShareInfo',function(d,cb){cb(JSON.stringify(share))});"
                + "bridge.registerHandler('getReplyCnt',function(d,cb){ajax('GET','/" + DETAIL_PAGE
                + "?part=reply_count&infonews_id='+id,null,cb)});"
                + "bridge.callHandler('getThumbupClicked',p,function(st){if(st==='1')t.className='done'});"
                + "t.onclick=function(e){e.preventDefault();if(t.className==='done')return;"
                + "ajax('POST','/api/common/infonews/thumbupNews','infonews_id='+id,function(r){var o=JSON.parse(r);"
                + "if(o.ret==='1'){document.getElementById('thumbs').innerHTML=o.data.thumbup_count;t.className='done';"
                + "bridge.callHandler('setThumbupClicked',p)}else alert(o.msg)})}}\n");
    }

    /** 资讯评论: an article's comments, newest first; with part=1 and comment_id the page after it. */
    private static String replyPage(Call c) {
        String id = c.get("infonews_id", "");
        List<Map<String, Object>> page = PayApi.before(replies(c.store, id), "comment_id", c.get("comment_id"));
        if ("1".equals(c.get("part"))) {
            return items(page);
        }
        return html("资讯评论", "<ul id=\"list\">" + items(page) + "</ul>",
                "var id='" + esc(id) + "';\n"
                + "function marks(bridge){each('li.reply',function(li){var p=li.getAttribute('data-thumb');"
                + "bridge.callHandler('getThumbupClicked',p,function(st){if(st==='1')li.className='reply done'});"
                + "li.querySelector('.thumb').onclick=function(e){e.preventDefault();if(li.className==='reply done')return;"
                + "ajax('POST','/api/common/infonews/thumbupReply','reply_id='+JSON.parse(p).reply_id,function(r){var o=JSON.parse(r);"
                + "if(o.ret==='1'){li.querySelector('.thumbs').innerHTML=o.data.thumbup_count;li.className='reply done';"
                + "bridge.callHandler('setThumbupClicked',p)}else alert(o.msg)})}})}\n"
                + "function load(bridge,after,replace,cb){ajax('GET','/" + REPLY_PAGE + "?part=1&infonews_id='+id+'&comment_id='+after,null,"
                + "function(h){var ul=document.getElementById('list');if(replace)ul.innerHTML=h;else ul.insertAdjacentHTML('beforeend',h);"
                + "marks(bridge);cb(h.trim()!=='')})}\n"
                + "function last(){var l=document.querySelectorAll('li.reply');return l.length?l[l.length-1].getAttribute('data-id'):''}\n"
                + "function page(bridge){marks(bridge);"
                + "bridge.registerHandler('getInfoNewsId',function(d,cb){cb(id)});"
                + "bridge.registerHandler('refreshAjaxReplyList',function(d,cb){load(bridge,'',true,function(){cb('1')})});"
                + "bridge.registerHandler('loadAjaxReplyList',function(d,cb){var a=last();"
                + "if(!a){cb('0');return}load(bridge,a,false,function(more){cb(more?'1':'0')})})}\n");
    }

    private static List<Map<String, Object>> replies(Store s, String infonewsId) {
        return newest(s.table("infonews_replies"), "comment_id", r -> same(infonewsId, r.get("infonews_id")));
    }

    private static String items(List<Map<String, Object>> replies) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> r : replies) {
            String param = esc(json("infonews_id", r.get("infonews_id"), "reply_id", r.get("comment_id")));
            sb.append("<li class=\"reply\" data-id=\"").append(esc(r.get("comment_id"))).append("\" data-thumb=\"")
                    .append(param).append("\">").append(img(r.get("user_head_pic"))).append("<b>")
                    .append(esc(r.get("user_login"))).append("</b> <small>").append(esc(r.get("comment_date")))
                    .append("</small><p>").append(esc(r.get("comment_content"))).append("</p>");
            if (!Store.str(r.get("reply_id")).isEmpty()) {
                sb.append("<blockquote>回复 ").append(esc(r.get("reply_user_login"))).append("：")
                        .append(esc(r.get("reply_content"))).append("</blockquote>");
            }
            sb.append("<a class=\"thumb\" href=\"#\">赞 <span class=\"thumbs\">").append(count(r.get("thumbup_count")))
                    .append("</span></a> <a href=\"#\" data-bridge=\"replyClicked\" data-param=\"").append(param)
                    .append("\">回复</a></li>\n");
        }
        return sb.toString();
    }

    private static String html(String title, String body, String script) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><style>li{list-style:none;border-bottom:1px solid #eee}"
                + ".read h4{color:#999}.done{color:#e44}img{max-width:100%}</style></head><body>" + body
                + "<script>" + script + BRIDGE + "</script></body></html>";
    }

    private static String img(Object key) {
        String k = Store.str(key);
        return k.isEmpty() ? "" : "<img src=\"/api/common/commonutils/getFile?file_url=" + esc(k) + "\">";
    }

    private static String json(Object... kv) {
        Map<String, Object> m = row(kv);
        m.replaceAll((k, v) -> Store.str(v));
        return BackendStandIn.GSON.toJson(m);
    }

    private static String count(Object o) {
        return String.valueOf((long) number(o));
    }

    private static String day(Object time) {
        String t = Store.str(time);
        return t.length() >= 10 ? t.substring(0, 10) : t;
    }

    private static String enc(String v) {
        return java.net.URLEncoder.encode(v, java.nio.charset.StandardCharsets.UTF_8);
    }

    private static String esc(Object o) {
        return Store.str(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
