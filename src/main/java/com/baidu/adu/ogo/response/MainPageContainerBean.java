package com.baidu.adu.ogo.response;

/**
 * The home page of a city: which services run there (type 10001 taxi, 10002 bus, 10003 both) and
 * its content sections.
 */
public class MainPageContainerBean {

    private final int type;

    private MainPageBean bean;

    public MainPageContainerBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public MainPageBean getBean() {
        return bean;
    }

    public void setBean(MainPageBean bean) {
        this.bean = bean;
    }
}
