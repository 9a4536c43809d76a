package com.melverio.api.promptclient;

public enum PublisherType {
    
   
   Google      ("more.php",  "prompt2.php", "https://market.android.com/details?id="),
   Amazon      ("more-amazon.php",   "prompt-amazon.php", "http://127.0.0.1");

    /** The server's address, taken from the "server.url" setting, ending in the page separator. */
    public static final String BASE_URL = System.getProperty("server.url", "http://127.0.0.1") + "/";
    public static final String BASE_URL_FOR_IMG = "http://127.0.0.1";
    
    /**
     * Mutable global that selects which publisher's pages and share prefix every caller gets.
     */
    public static PublisherType CURRENT = Google;

    private String _morePage;
    private String _promptPage;
    private String _sharePrefix;
    
    PublisherType(String morePage, String promptPage, String sharePrefix){
        
        _morePage = morePage;
        _promptPage = promptPage;
        _sharePrefix = sharePrefix;

    }
    
    public String getMoreUrl() {
        // BASE_URL ends in the separator, so each page name is appended as is.
        return BASE_URL + _morePage;
    }

    public String getPromptUrl() {
        return BASE_URL + _promptPage;
    }
    
    public String getSharePrefix() {
        return _sharePrefix;
    }

}
