/*
 * Models one section of the main page and flattens a page container into an ordered list of these
 * sections. createData first adds at most one service card, chosen by the container's numeric
 * type. It then walks the container's items in order and keeps only those with non-empty data.
 * Video and banner items are wrapped whole, article items are split into one section per entry,
 * and items of any other type are dropped. Each section carries a type, a fixed title and an id
 * that depends on its kind.
 */
package com.baidu.adu.ogo.maas.bean;

import com.baidu.adu.ogo.response.MainPageBean;
import com.baidu.adu.ogo.response.MainPageContainerBean;

import java.util.ArrayList;
import java.util.List;

public class MaasMainBean {
    public static final String TYPE_TAXI_BUS = "taxi_bus";
    public static final String TYPE_TAXI = "taxi";
    public static final String TYPE_BUS = "bus";
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_ARTICLE = "article";
    /**
     * Left null for the service-card sections built from the container type; set for video, banner
     * and article sections.
     */
    private MainPageBean.Item mainBean; //主页数据
    private String type;
    private String title;
    private String id;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Example: a container of type 10001 whose items are a banner with three entries, an article
     * with two entries and a video with no entries yields four sections: taxi, banner, article,
     * article. Ids are fixed per kind (1 for service cards, 2 video, 3 banner, 4 article), so they
     * repeat within the list.
     */
    public static ArrayList<MaasMainBean> createData(MainPageContainerBean containerBean) {
        ArrayList<MaasMainBean> arrayList = new ArrayList<>();
        // A container type other than 10001, 10002 or 10003 adds no service card; the three
        // branches differ only in the section type they set.
        if (containerBean.getType() == 10002) {
            MaasMainBean maasMainBean = new MaasMainBean();
            maasMainBean.setId("1");
            maasMainBean.setType(TYPE_BUS);
            maasMainBean.setTitle("未知");
            arrayList.add(maasMainBean);
        } else if (containerBean.getType() == 10001) {
            MaasMainBean maasMainBean = new MaasMainBean();
            maasMainBean.setId("1");
            maasMainBean.setType(TYPE_TAXI);
            maasMainBean.setTitle("未知");
            arrayList.add(maasMainBean);
        } else if (containerBean.getType() == 10003) {
            MaasMainBean maasMainBean = new MaasMainBean();
            maasMainBean.setId("1");
            maasMainBean.setType(TYPE_TAXI_BUS);
            maasMainBean.setTitle("未知");
            arrayList.add(maasMainBean);
        }
        for (MainPageBean.Item mainPageBean : containerBean.getBean().data) {
            if (mainPageBean.getData() != null && !mainPageBean.getData().isEmpty()) {
                String type = mainPageBean.getType();
                // Item types are matched ignoring case, but the section always stores the
                // lowercase constant, which is what the adapter compares against.
                if (TYPE_VIDEO.equalsIgnoreCase(type)) {//视频
                    MaasMainBean maasMainBean = new MaasMainBean();
                    maasMainBean.setId("2");
                    maasMainBean.setType(TYPE_VIDEO);
                    maasMainBean.setTitle("未知");
                    maasMainBean.setMainBean(mainPageBean);
                    arrayList.add(maasMainBean);
                } else if (TYPE_BANNER.equalsIgnoreCase(type)) {//轮播图
                    MaasMainBean maasMainBean = new MaasMainBean();
                    maasMainBean.setId("3");
                    maasMainBean.setType(TYPE_BANNER);
                    maasMainBean.setTitle("未知");
                    maasMainBean.setMainBean(mainPageBean);
                    arrayList.add(maasMainBean);
                } else if (TYPE_ARTICLE.equalsIgnoreCase(type)) {//文章
                    for (MainPageBean.DataInfo dataInfo : mainPageBean.getData()) {
                        // Each article section gets a fresh item holding a copy of one entry. Only
                        // the image, title, link and description are copied, so any other field of
                        // the source entry is not carried over.
                        MainPageBean.DataInfo data = new MainPageBean.DataInfo();
                        data.setImg(dataInfo.getImg());
                        data.setTitle(dataInfo.getTitle());
                        data.setUrlContent(dataInfo.getUrlContent());
                        data.setDescription(dataInfo.getDescription());

                        List<MainPageBean.DataInfo> list = new ArrayList<>();
                        list.add(data);

                        MainPageBean.Item item = new MainPageBean.Item();
                        item.setData(list);

                        MaasMainBean maasMainBean = new MaasMainBean();
                        maasMainBean.setId("4");
                        maasMainBean.setType(TYPE_ARTICLE);
                        maasMainBean.setTitle("未知");
                        maasMainBean.setMainBean(item);
                        arrayList.add(maasMainBean);
                    }
                }

            }
        }
        return arrayList;
    }

    public void setMainBean(MainPageBean.Item mainPageBean) {
        mainBean = mainPageBean;
    }

    public MainPageBean.Item getMainBean() {
        return mainBean;
    }
}
