/*
 * Bean subclass whose response holds a nested object with a single URL string.
 */
package com.garnovo.flparent.activity.bean;

public class RCodeLoginBean extends Bean {

    public CodeLoginBean response;

    public class CodeLoginBean {
        public String URL;
    }


}
