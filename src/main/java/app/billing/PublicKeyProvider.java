/*
 * Picks one constant string from hard-coded tables, based on values read from AppState: the
 * refreshAppType() result, the SQL flavor, the flavor and the current app type's ordinal.
 * getPublicKey is the only public entry point, and it routes to one of four private lookup
 * methods. Each of those reads AppState.getAppType().ordinal() itself and switches on it. Nothing
 * is cached here, so every call reflects whatever AppState reports at that moment. Unmatched
 * combinations yield an empty string rather than null, and one combination throws.
 */
package app.billing;

public class PublicKeyProvider {
    /**
     * The first rule that matches decides the result. If refreshAppType() is true, the ou table is
     * used. Otherwise, SQL flavor 2 picks the g table when flavor is 2 and the f table for any
     * other flavor. Failing that, flavor 2 picks the g64 table, and anything else gives "".
     * Example: refreshAppType() false, SQL flavor 1, flavor 2 and ordinal 4 skip the first two
     * tests and return getPKg64AppType's case-4 string. Callers have to treat "" as the no-match
     * result.
     */
    public static String getPublicKey(){
        // refreshAppType() is consulted before either flavor, so when it returns true neither
        // flavor getter is called. Moving this check later would change which table wins for the
        // same state.
        if (AppState.refreshAppType())
            return getPKouAppType();
        // The else below pairs with the inner flavor test, not with this one. So whenever SQL
        // flavor is 2, this block always returns, from the g table for flavor 2 or the f table
        // otherwise. The flavor check that follows is only reached for other SQL flavors.
        if (AppState.getSqlFlavor()==2)
            if (AppState.getFlavor()==2)
                return getPKgAppType();
            else
                return getPKfAppType();

        // Reached only when refreshAppType() is false and SQL flavor is not 2. Here flavor 2 uses
        // the g64 table, which has entries for just two ordinals.
        if (AppState.getFlavor()==2)
            return getPKg64AppType();
        // A flavor other than 2, combined with a SQL flavor other than 2 and a false
        // refreshAppType(), lands here.
        return "";
    }

    // Keys below are selected by the ordinal of the current app type.
    private static String getPKouAppType(){
        // Only ordinal 1 has a string in this table; every other ordinal, including 0, returns "".
        if (AppState.getAppType().ordinal()!=1)
            return "";
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAj369v7I0A1iw8RcwcHCeEzdtiLq6Hc60ijWevqYhn0sbaWos8CjEeJ8pBrx9POGjfC6K4o7321VcX2pQChy0MWEKrRsHTLE5NGjv2YLQSttJNRefz136CwpnWfWNLB6Ianj7oEpQBAkyv00WkCQVOzfFGts5xWH53Ce7rH02M9kHsnqR1H7KzeVp/K0m1rebGyhXpmiSHpLF9egqN5481zCNWE2xdYpHEZl0mKkIg/AsmATYtBFjlIVzLdwRJqT3rhmqgjqpj7BTXmgBRQBIB92MSYAfhLnZa0LBJcsqfSWCY4AnI6MefI1asIl6jxbuSRoH6T2PfFhzDWPhRZMKnwIDAQAB";
    }

    /**
     * Used when refreshAppType() is false, SQL flavor is 2 and flavor is not 2. It has strings for
     * ordinals 1 to 5, 7 and 9 to 12, throws for 8, and returns "" for everything else.
     */
    private static String getPKfAppType(){
        // ordinal() follows the declaration order of the app-type constants. Inserting or
        // reordering constants would shift which entry each app type gets in all four tables,
        // without any compile error.
        switch (AppState.getAppType().ordinal()){
            case 1:
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAo9HxCGWmScBZ8Ssv/xUR8zHq3br+GkaLBeoI/wP+7wTS5zakY6kqAUHUiXLdB6+314OSjdYDto1UnGWPPpgd8pIxDDZy7w0sy2hb38oVaCx/CEXM4XyhuuQ/0i2oWm6d9zU455RQFD7db3IyhmfSS296UuFOpEX61NMXrMiBc6q9ueBLAI2IOLksorYmPi44TRxqGUSy2PqUR300q5G/Lq9Yj40iKv6d42huF443igayQqJwIcn+TSPLvSYhxe+/YeEJ7bUTQjF56IPZhhmNxuX4V4ptZCE+7keWt7GG8VMieQaHVRe1xZLsWqo+6uKeXu+OqeVI3VPBbdpdCxQ8vQIDAQAB";
            case 2:
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvCURP19ra2UmALL3ioyGusTJHLhf7+GFzkjXLfYnx/t0Tq23P1pMpaLiPQqRQAb5mJpal7pf1gRCm7/082YxFYxkepDcq8UXmBRrHPBHosY2/qCIKF3Anac9HB/oleQvv0/KIVDcuepItvv5asTTUjDHIF+vDEqrjV/gdOHkx8Wgb/r7C92mxNbRr7hCZnHLq854po0bMEEPaW0oKrHo2ZOUUEzdssx7DSRJmodB0ofZuZNTEGMcjRw8HDdfNJphGhN0jukZ7qMAWUYQclQNpo/mkWEaTCclBK5RcsvzjfJTk1cQuFS/pvHPTktSzgZzgeuhYopkjQ214zrEUz55RQIDAQAB";
            case 3:
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAieST4tk98PdndOt3uD4Isvm5i2FcCHC49h1H/ezvEdepxJQPqLvA8i4xJppFtymGEb3/W6aTVShMU6sQ6UxEj+9rUwsIrSGluBTQUHE6zZrS1reSSXFMIDjnuBIY6igWXYxJO+3lgrXeIJTH9Suwmv1h5U3vSeAlc9ywVEka3qahe8ESa2vAO9y6Mf/5IV9q8SFixeqHaMnSh5v0MeYWE0kcVljEMLOL3nj9NAcy+TntvER2fRcDWkFzPyO4i66SK0WIFhbLAjpjqqSzECsu1X9HqtvxakPfcVQml7cm/Kc3FWu28hDLoUYIyaNVtiv1k5/beaFSJPUsnSbzUQ85JQIDAQAB";
            case 4:
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkufJvsD53YPGk4FYyBdoAyTuxgITyLdAJ3muhVcvy3dXiqlZ5L2tZgycII5immPyhfmVsI6QsnzNUN38mP85JDYdijNXCNzDG9yt8smUZmI0i8BX2T3/MvgGb6AnGo0aARtLpv6C+K76M0+0jBfj1+N5QpxZVO/RE8NNOrLsl44v3VucyPLdBDuAT8ZYdPwuKpH076LD/HOW8/6XDh485wd/4gG+5gFm38RukdrXHmUKuPDY/cE0oXaRadbc8244+7KXlp1cQMS2/ttHV0H8tn3fHr9L6mxKqQ45ba7CR1zEggl/O1KeWQv0VdWdcv0wzul5zVWDB1wZ3nsd0n9FTQIDAQAB";
            case 5:
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApTGMt65URK2ZKL1U2gyickBRGMCM+xWMLmPC5O+jkizie5cIeMTUMgxzfj97tjCJ42mv3JGIDxrYooRZv14/du+tPO94NKPryru2k/FytyGmonhsXb2oU0a3nusAi3ZEgsNXv7o1ibAPL9aV/hfPYNv8evz2MLfdhZx7XWET8hShBKWORnLUXb16XQvXkAErp/dcC4emPvs/M0WbhcXzGtsG9fIOAsobxBpBt0Ye4nNuQDXuvj6fAF2ZzRMMwz8uBEPeziR/r3R8eKA9979FhiVfpcY1ZrPppvwuxEIJhJATizQa9DhbiJ8sXwnuSmH+xWraVa0XZaaWN4zWxBPF3wIDAQAB";
            // There is no case 6 in this table, so ordinal 6 falls through to default and yields
            // "".
            case 7:
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjhAyPNDVBj+gd1IlCh+/vB9rjJMhP/muGEUqj29AQ5i2vyYg192eufEf1z2xMxZ/pTElr+Te6Lc2vkXLk6AJdjgSqe4dv3eNd7da/4zLeRUiC4h48azssKExBWvj9tyDmvk0Obl7306Oh8YnMJMeQsdZJGiWblh2xOK3zoD5TvIsatmQX12p9puSRfkVczJiRKB02sUYiZANAarXTRh43JxFKYy8T4wUtWtZPP4RSTcaM/j1H1Ghbx9NKU5AvfbS02q1VepkPj1on1WUf2soXaYmx0ecI102IYtWiuGjmg5DsHOT9W15LMvf6D15Kz0g/pDJrPk+ya8NghKG7QNgSQIDAQAB";
            // Ordinal 8 throws an unchecked RuntimeException instead of returning "". Nothing here
            // catches it, so getPublicKey passes it straight to its caller, which must expect an
            // exception and not only an empty string.
            case 8:
                throw new RuntimeException("PHP \u041d\u0435 \u0437\u0430\u0434\u0430\u043d 64 \u0431\u0438\u0442\u043d\u044b\u0439 \u043a\u043b\u044e\u0447");
            case 9:
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjF39ZQPmdmuil2q67T0bzzA0OUBCkbOcIFiXCSBSGX85K6NaqOxLd4suJEgEFK5/itr/dHafv1dTe3IX+Tytv14P/73EoNqBB2HNQa6Mveidq8f73u+vkTuuz/Fm4qA4corksSnNlwCODu/pCpJVEj56qgn4JQ0BZ7VZBaZqCdJAvG6zpVHcHH8UvpYsXuBt488R5eIeGGUw2NftUOsm6XoAtHAp4LT9Rylvcpcj7VkwEiJ+74YkRlg77GvhUBCqKxFPdIqNMMDs82VnNACGro2OiUUQp1kI7/kWs9XUGji9sU1PMAKpfz2sXsDCo7oy2F8Log03u60WTHiQX3mRrQIDAQAB";
            case 10:
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAh/QLlp9aO2+stoAxjPtB1ZtslLmbECKxyTL3ozBOc43YCNzUwJRaq93dkW0fDRmit/y9VQT8BnSx2Frp6TL2CMJLCNx9Wb+0OtgD23MehT32QOrkwyDablMHNiw/SJrynNKqcTJnhCg9CKx1A2NnrR2NphXO0qhBcyf6ww7VbZtW7Xq1TDG3qQhuukrvXuniJ5q3BdolsXT6miDuaFGaLG5Mc0H2QUlsxO64fIVYNFoZ5q4ZUQSbYJ7m68n9kHtR4BmffJyEsl28WE62VgKRPLdyNePQDm9t/KsUu47+kHIqRhaVqZRWU0xD+oUz/jyFWiCbytuELpwoTir5sDThDQIDAQAB";
            case 11:
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtZ54ZnNDanPKzzzZX+LpXaUNWTxnKEvbG9CfiT3wbDXSpbCVPwR/k3yAs8n6+xPSTwXgk8Z16qJ1YeuspmNKNZTVoKtMKgQi4M/X/CASn9ezxzMIwRRcphPuicYaNT6RXl2fvylFGFT+2H3aEb0XVG/shCTMMiBgRdVeTKjghPI0zDYnPgQ1HvAeM+dwQvZqD9ITe+XtJc9XlQa52Oyao7SyU7k1s1TTtLTam2or+0oAMPu5eobA562kiFLFaoh8YmYziZOqe/tX5Zz7C9NDuy9MFZunigq7Iz3fMPEljfeqINZUOD1V33edKCqmmfwyQ7zlFsHGK26/9CcacgwnUwIDAQAB";
            case 12:
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmhPq8DhzXm32hPzKmbnf/VqyQqY1bAB9yc3SeNvSL/biv94LLkLXE19yB8o555D0s3Ea6GZwknK+FUHWTXj0DxECdHSCYD8bbRW5zgLgGCsTc8e4v9QuY7VUIGZnQE5+Td03PqY6hL1Y3JEYOLnI+ZdJjhdyCv/glGNDSHwkvOXg0/C3w7emDZoBSqLy9j+7iE+hC1WZu98lRpTHibw3PY4cBf/pG2mWlS67oIiXPgfVOd8mI50byVvjUNk2lDG2mAYK93lOFfCbSy/Wbr04fGW/Y0Cl/3Lt4PY3R09qbZqu7JuW6mFSrsBvn6pokcZWPovoMOYAasPT1VKpaDh9AwIDAQAB";
            // Covers ordinal 0, ordinal 6 and any ordinal above 12.
            default:
                return "";
        }
    }

    /**
     * Used when refreshAppType() is false and both SQL flavor and flavor are 2. Unlike the f
     * table, it has a string for every ordinal from 1 through 13, and none of its cases throws.
     */
    private static String getPKgAppType(){
        // Reads the ordinal afresh on each call, like the other lookups, so a change in AppState
        // between calls is picked up immediately.
        switch (AppState.getAppType().ordinal()){
            case 1:
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiEc0favM2Jr6G3OuaRj32qJt5Hy5yc2fe95q1G9EgRaEMF7ydxJO94i06cR6u6OO9ZhiJSJcRmECB0JwZEwbO0KMxBIa9JJWTNW4jTn2heOoH0ylJI+pFxVVs9Iu1Er+YeVbUBVrK03EJQHaYvfErup44o0pY40BpOPjmEP6NwDmYrapltKvbooD/NLhBRdod7cUhc7UfsmAqyUjnMLJzGgq1gjv+N5hUZ1mkxkfycM/eQRJl74etxPEy/XY19mD8Bp9gnwIO+kawJwdbjMfQqrE0pglq9hm2K+ZKmKFAIixgSAl6wsgtxwaTP/DgIdwVFc7UhMyks1/ol6EhDZvJwIDAQAB";
            case 2:
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAi890Ig+P5zdOhsBN68ZZSkU1hLCDCiobQ5e8TDxOpOIFMPpQISC54gXEyFqym8d5cVp+12K7hW4IMo/acLDpBV6PPRBMcFtfxfQAKxkep+qiEH9U8rE5LhVhWXq6KCr3TLBsPG+zpfmISY0ntz/hPCNAfAnzN/Rrq1FPBw3VO+wPL6MGomcdiMThUU8mVsoQv0sx7E7eW5H7Ej+z88hd9RmbZVZGpiCo5N6+rYB5g91iyqrlspXFAnixcsTr++gSWGq9q8DhGxSFV9xLHaQfPupiw/IQPmc9hZPyhaIMLmIwJQq5ppLApkG3F3AnOYK8he5SPFU75FByffbahQL1+wIDAQAB";
            case 3:
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnnk7ZEtsWEq1OzMkNIndk6Sf+FIjXtYLnUCGY+J+w5intUw9gg1DBZY/In8LD7yZD2rWuOoWzue0uM9DJDKFreHNRrZ2S8ig6/l1g19whn6dG/xKwYfYrmlxZpCBGx8Mdxg8Oq6dMw9fKx2XRMnlVadE6Fi7wfqXbAcviHEXgzmYYaN9j1R6zSV30PTjp4Rnu+COa6wf6NVg6E5i/fHua8MrjAJUkfP3RKK9essLRumu1ZxeKIXDammHPRsrjDXCf5pFK960pI85u0sZ3p1fYqFESYQfTF4keU65XKX9B7qEmQDGiWE4RXOclEQK8BXXLQ7RZbcOPZ340EPXXHaLsQIDAQAB";
            case 4:
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuoSPhmey2x7iXz5tXR3b1yQfu0oymaOsBXorIhOg3c+hgG6UEobTUzGLyYfkKej4QVi474LRXx55CVYDJ6WmxXPxgE+Mi43cesmu9NYxST4F+kX2yxJDLq7KmvkvPgZ0kxMOeDUR/7ErFldAL+CLi4JH7MxEr4PJ7cCNutz7vIfZiwDgOh/IGLjGAj7DUMg0XwLE1G4C5knaWORgKboGzon2HM2wc8oaijyg6AT7qQ3MCLSGovq89HHKVjVNxzbEfXVZDhWJKNcoRY84LkY018IZ4iWPaHgIzpOma5877WGUQuw1jawHJhEWwH6P+Ed+0gJdD1ob+CenOHLtcxgUwQIDAQAB";
            case 5:
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAongGxkE4Vxkdh+h+Xi8SlMurdNgKPatAsLrnS0Hv36n1rfogkO/XI2X49Cvzxdw6s9Ufr6QhrY84WyeHZlx2o2kd3JL1K8pNdgvtSPu8a5zdKRKxBeFfi0P6JpbwBzAu4BPEwuCjtq+ZitRUczcbccvXOEx98RakX0lGZ2H3/TJYyY2Qgd4YNou/lcix1tzksEnUfw5Ijoqyo0MWYSorEmBfTZl2L8gVuYwhfMiyo1bqhHjWVwOtoolcYIORiie1mEU7YriAP4vnN3W+WiHXgF8CTOhMeJYRLMmR3/p4ZXNeVx5wMck6585fN6HVwqzsNBte8uZFbFfwpQGG19FL/QIDAQAB";
            // Ordinal 6 has an entry here, while the f table has none for it. The same app type
            // can therefore get a string under flavor 2 and "" under another flavor.
            case 6:
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvhX4qOv8z1rSuSoRUdVcAQY/mX9TWODA4E6oKLECCH1Q/zfys9eJcF9CfSE0ctDF0y0Tdy1ZlTvZswScxy+BkLr3sNs08lfyHPfCxJMmYdOSfER2g60efmJbMejrRwNDT1nuWFy52U37TJhh4Db1wQ3jAKgfcPGOU2wCrC6/a+twaoj1DyKrHC6VLbokiGsM1Dr+hc8iywpvu5XHlbWRC8LydGLHF29dUZyfKa1xmyyhUQXs9lDfGOVfCHAn68GHRSIPg8LUHfu8hGj9vg0ZxfWENdZ/nOQAlLiSvPCVl+lZaQFtzaqli9KmGSguCyR3nABDK2iaUJQortVCUBwGtwIDAQAB";
            case 7:
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwh40Vn+aiAH9B9g7sf9I/Ef0Yt09R9YbBVLWVFBFDJhrD0dZzw0If/nf2ZMGRRezry0iN0TdLICnb6kGU6xwZsMQkPKHMfB0QKPCUfzw3c9zhDPMoxmIXEI1NrGeLkdNB3SroAXHP9/OdBazl+gPvCpkosiIjoBaEq+IQkwjSXSJxP9ZSFhBQNl8BeWYLzAqFWzEIb7sQzhSYyz11EqotrdiSkk/G2VGYh7RBGvo9ksMiREjpCKkFYaOa7kwXUVr9SLxIvs4z9lFEHYQ04Zj0fMuiRh1p9SsNG/e5BoucGOToA4PZUJxu7HEqwYangxOzLLseMYzPy7Q9dUSESbQhQIDAQAB";
            case 8:
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlvNWWpDOPisLFpLVFcBfe0mPACvG3uy5i9/MOrTFHT6Rs1pptM0IKEpnNXe70mQEcMFG64+PvL+q/+zYQT2GKqvmKwWUO68utqZnJkie3cly4MYFfPQOWYsv2lvl8Hoj+jRZh6T4g9YOvd0m96poG8mltG72iYRXswSRvgKDaA2VHTeJnSAbCzlhVQL7TTFR+jfKKNn7TNFMkY6i9EmXgrspf81biBtYliK6txYJdX3B8PibpcT8aHcE9NaayuarhVtlUpsZy8BAD7LDQmxxgW6KBjnHK+mTw2uzg1lnKopj2hkiOox+nVEm4XMBJSl4enrRpx+xJZW8Oy1qcwWlxwIDAQAB";
            case 9:
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAx89z2l7ORhWMkcz4ebl+nmKzbPcNL9QjISHkKEMI7RS1ck9FkldV+l0uVDSiNiunQ+bqKXGtRHo1/8XxW3Ltr21N+qyBaaDNR+CQ/vgI+ZuDgi6LHE4Rv8w8OtyezpSEhgNneYwhQgTxjMrDJmZFtN1apJ4p5FHubwsgZTva4IyoGN/2dOzhwMiykE2z2g6+z0WUk0PIZ61EI6+nlkriRlLBOdZfE5UliXpGPB/vI+sxWH9eD18IbwqytZ99NezI1/9R4EDUdckz1yFU1A0V+dbFlLTAAJjdx8FVdPJ63XmHh8yqjg3hE4v1R5NDVPZedSZSyxXyxiBnhmmXNovVjQIDAQAB";
            case 10:
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgTq/MAmPifnp87fBqqQQJHJrCT79ICzUaPTQX0sSXEYFIhP+vQS1M7gKlUWw5Sr1FuBA0Di174Jckuxj6VDcWj2UiI8UHdMDin/gSjlKRPxNhO+zCX7Ne5tmLs1uiat5EoMZ7pYFln61Hd1hMyC2lTAD6O4s5mBsD5jMjPAEV/xGLe/5LIzpuwxdI/gS9p5htaLYl+H55kZw1bDyCXhBpWZVHszjJSp3M2IhvBcibS3cCpjhzkt914Q877FXV5iRIXWGJPYgA8sisuGPRqBEc5uFyfV86gXrzcW28yp3DkrGgERG+3NwIBa9GKSKhb+pfHi35ZOEeRzDEOpoR6N/sQIDAQAB";
            case 11:
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAk4kMGox2V6+gSHxGRjJLvW6JiE5CgAFw+G5qsGujlY79W8Be/rrx1EnEgcyrU3rqThII8KoLfNjioTgdeWGdABGImCA4sWUwdsISnBt3JS66qLXkDgVbHjtqcJJyvZvlhEDx00ndcClCUXpW/tk8Zzh6xaOssK9E4CwyE+U+f/1MWlKMNFDm8O+YobiEUp7g2rfhw1KHM52k90KC+E48kzxe2thuPTJ+xRWHdw4mQjWAeYtx+en10BvAk2PpYYIRjIeyr+TD1H9C3llIbZzrftdksbbLcqM7p8VFOON2+i/6qtSMeR+ABDG+sl4o0hZaJFsQiBRMYGQMZixB8l60KwIDAQAB";
            case 12:
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkEJbs2BGnRcn1BmKzOTULOxstTLOSGJaFBW47pKwF+++vP2dlnk6QvZp+Ey4ed6MQFZicBOe7o7ObtEGJzJp55Eu6U4vn3ogYV7OsnjFfO/UuqU/RCBWV5Q9f9WSExdvmrOequvtVERWhB8l0v+dcfb+XbExavdNQaYUh0dtelRyfDF6iTx+hPmd4cVIlYB8KgYJtThcy1aKbYsnmBasxrJrvUfQv021aVt6j2eVHbxR+FWscd/ePm7rTNnaCSHLHnWI31C75x135iB/wEJD6jkNM8N4ITtZbt/Z2dJvK/16J4sZbj0utg0uUX91LEvAwua3A9tI/RgXGeScvrFrQQIDAQAB";
            case 13:
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApCarbmeexyUseLX1Wss6OlA0kryClYbOLMEM3qo5BRpz+ICN6bch2VPYbulLR5myEWJqBp84B7iBqJqqRxElS0W5kaxpQbJeAtAG+a1n3ETUW2fAoxsJnVKc8pWN/yvakcY58wzaBJydJS7vZqFfjIUcUT0WkGyvIs27RHGc2SCdxb5eg5hsFJqovr3ctJVyOj2zUTJXWwlcMRnF2Zz0MCRgeJQrVQj1CLKSQR1TTj03QNK2i6DVQdU7qP6R/Tt8bd4ShJqeuaIFj6D8AGTiFA3fzc/pma+f561zeYrvdzUF2+vuTpvQ/5Ml78yKrM7pbelQm2RHV/hpBjJxbJopJQIDAQAB";
            // Only ordinal 0 and ordinals above 13 reach the default here.
            default:
                return "";
        }
    }

    /**
     * Used only when refreshAppType() is false, SQL flavor is not 2 and flavor is 2.
     */
    private static String getPKg64AppType(){
        switch (AppState.getAppType().ordinal()){
            case 4:
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsjsOStQKhtOQnbPG2JmEAr1WEegMynMB4Y6Dvwa7dNyaHitKm+5y9FiFj78uTAw+mVC6XiIayloaiqbU9pCeqG3u6zAdfy0z8DUURbSpASlj72EcvxeLjxMCWYP1HBvFsyXQwwOkgDaP9T+bb8E1zxksg8XfVwbIektq+edxa894By3zXz5E/qbXbs5lUUOYTFK96qVQHPX+2f+X6nJseNW001eevpujOMNowVPlD3f66uhT3JSTeBa0nbHGbC0ID6YuKgawA/ngY+WVL+/2B8ezlXo4JnukBaeZUo74J3pgwz5VspfCKhTLSUCFdS5dQu0P0qXhxGPTkO6YmyFFPQIDAQAB";
            case 7:
                return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmLxiTzoYSDS9e9MvrmGMOO9iUNCZw5mvFdBdbHGxC3wuIck86HDPX2K6Y/hKORxF9dJBALSAmt0TA6GyPVLz3BSA1eUkLj7nC8jRcYGMUCkQe9NFyz6jMA56hGYbBcQdseBUXKXMF3m1Lzo0Z2T2z1plpRaUV13t25dDRkb/VZWb8Jr/W9BRty38DbFNmN59yuq6V4dDbOP9omnNQO8EsWnyrdCH5tEq9/W5a/N0qx/Fex0PCT7cUMg3XCIDbeUmmoeXUlKUjlOVc/jm7k0xGO19mTftCR1jnqwlhv/GfH7fQIi+uPDzYUZlHTkBZ2INga0LT0cZAXXrdV7bqZD30QIDAQAB";
            // Every ordinal other than 4 and 7 gets the empty string under these settings,
            // including ordinals that have entries in the g table.
            default:
                return "";
        }
    }

}
