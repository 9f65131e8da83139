package vn.talvifen.library;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DzoGlobalEnumTest {
    // The payment router reads the server's purchaseType through Parse: unknown types must not route anywhere.
    @Test
    public void parseMultiPurchaseTypeFallsBackToNotDefine() {
        assertEquals(DzoGlobalEnum.TypeMultiPurchase.DZOVI_PURCHASE, DzoGlobalEnum.TypeMultiPurchase.Parse(3));
        assertEquals(DzoGlobalEnum.TypeMultiPurchase.NOT_DEFINE, DzoGlobalEnum.TypeMultiPurchase.Parse(42));
    }

    // The language setting takes the server's upper-case codes; anything else becomes English.
    @Test
    public void languageCodesMapToLanguages() {
        assertEquals(DzoGlobalEnum.Language.THA, DzoGlobalEnum.Language.GetLanguage("TH"));
        assertEquals(DzoGlobalEnum.Language.ENG, DzoGlobalEnum.Language.GetLanguage("vi"));
    }

    // WebViewActivity gets its page type back through Parse: the register page must not come back as an Apple profile update.
    @Test
    public void everyWebTypeSurvivesTheRoundTrip() {
        for (DzoGlobalEnum.WebType type : DzoGlobalEnum.WebType.values()) {
            assertEquals(type, DzoGlobalEnum.WebType.Parse(type.GetValue()));
        }
    }
}
