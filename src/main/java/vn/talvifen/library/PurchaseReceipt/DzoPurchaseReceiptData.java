/*
 * Keeps an in-memory list of purchase receipts and the operations to add, find, change the state
 * of, and remove them. Every method is synchronized on the instance, so calls from different
 * threads see one consistent list. The pending queries return new lists, but their entries are the
 * same receipt objects held here, so later edits to those objects happen outside the lock. A
 * receipt moves from Verifying toward Done through SetState or SetDonePurchaseReceipt. The pending
 * queries filter on isDone and state, and RemoveReceiptsDone later purges finished receipts.
 */
package vn.talvifen.library.PurchaseReceipt;

import java.util.ArrayList;
import java.util.List;

import vn.talvifen.library.DzoSDK;
import vn.talvifen.library.LogClass;
import vn.talvifen.library.Utilities;

public class DzoPurchaseReceiptData {
    /**
     * The field is public and can be set to null from outside, so every method checks for null
     * first; most then replace null with an empty list.
     */
    public List<DzoPurchaseReceiptDetail> listPurchaseReceiptDetail = new ArrayList<>();

    /**
     * Returns true when the receipt is stored, and false for null or a duplicate. Only entries
     * with the same sku are compared. Example: a stored entry {sku A, no transactionID, token T}
     * is replaced by a new {sku A, token T}, but a new {sku A, token U} is appended.
     */
    public synchronized boolean AddPurchaseReceipt(DzoPurchaseReceiptDetail receiptDetail) {
        if (receiptDetail == null)
            return false;

        if (listPurchaseReceiptDetail == null) {
            listPurchaseReceiptDetail = new ArrayList<>();
            listPurchaseReceiptDetail.add(receiptDetail);
            return true;
        } else {
            boolean exists = false;
            for (int i = 0; i < listPurchaseReceiptDetail.size(); i++) {
                if (listPurchaseReceiptDetail.get(i).sku.equals(receiptDetail.sku)) {

                    // A stored entry with an empty transactionID can only be identified by its
                    // purchase token, so it is matched on token instead.
                    if (Utilities.IsEmpty(listPurchaseReceiptDetail.get(i).transactionID)) {
                        // chỉ có tokenPurchase
                        if (listPurchaseReceiptDetail.get(i).tokenPurchase.equals(receiptDetail.tokenPurchase)) {
                            LogClass.d(DzoSDK.TAG, "AddPurchaseReceipt | Update new data");
                            // The replacement keeps the entry's position in the list and discards
                            // the old object, including its myState and isDone.
                            listPurchaseReceiptDetail.set(i, receiptDetail);
                            return true;
                        }
                    } else {
                        // có transactionID
                        if (listPurchaseReceiptDetail.get(i).transactionID.equals(receiptDetail.transactionID)) {
                            // A stored entry that has a transactionID and matches the new one
                            // makes the new receipt a duplicate, which is rejected.
                            exists = true;
                            break;
                        }
                    }
                }
            }

            if (!exists) {
                listPurchaseReceiptDetail.add(receiptDetail);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Unlike the other methods, this one leaves a null list as null.
     */
    public synchronized void ClearAll() {
        if (listPurchaseReceiptDetail == null)
            return;

        listPurchaseReceiptDetail.clear();
    }

    /**
     * Counts receipts that are not done and still Verifying. With checkTimeout, receipts stamped
     * 30 seconds ago or less are skipped: one from 25000 ms ago is not counted, one from 31000 ms
     * ago is. A timePurchase of 0 always counts as old.
     */
    public synchronized int GetCountReceiptPending(boolean checkTimeout) {
        if (listPurchaseReceiptDetail == null || listPurchaseReceiptDetail.size() == 0)
            return 0;

        int result = 0;
        for (int i = 0; i < listPurchaseReceiptDetail.size(); i++) {
            if (!listPurchaseReceiptDetail.get(i).isDone && listPurchaseReceiptDetail.get(i).myState == DzoPurchaseReceiptDetail.State.Verifying) {
                if (checkTimeout) {
                    // only count receipts that have been verifying for more than 30s
                    if (System.currentTimeMillis() - listPurchaseReceiptDetail.get(i).timePurchase <= 30 * 1000) {
                        continue;
                    }
                }

                result++;
            }
        }
        return result;
    }

    /**
     * Collects receipts that are not done and are in ConfirmPendingPurchase. Returns null for a
     * null or empty list but an empty list when nothing matches, so callers must handle both
     * cases.
     */
    public synchronized List<DzoPurchaseReceiptDetail> GetListReceiptConfirmPending(boolean checkTimeout) {
        if (listPurchaseReceiptDetail == null || listPurchaseReceiptDetail.size() == 0)
            return null;

        List<DzoPurchaseReceiptDetail> list = new ArrayList<>();

        for (int i = 0; i < listPurchaseReceiptDetail.size(); i++) {
            if (!listPurchaseReceiptDetail.get(i).isDone && listPurchaseReceiptDetail.get(i).myState == DzoPurchaseReceiptDetail.State.ConfirmPendingPurchase) {
                list.add(listPurchaseReceiptDetail.get(i));
            }
        }
        return list;
    }

    /**
     * get receipt purchase chưa xử lý xong
     */
    public synchronized List<DzoPurchaseReceiptDetail> GetListReceiptPending(boolean checkTimeout) {
        // Uses the same filter as GetCountReceiptPending, but the window here is 20 seconds, not
        // 30. A receipt aged 25 seconds is therefore returned here yet not counted there.
        if (listPurchaseReceiptDetail == null || listPurchaseReceiptDetail.size() == 0)
            return null;

        List<DzoPurchaseReceiptDetail> list = new ArrayList<>();

        for (int i = 0; i < listPurchaseReceiptDetail.size(); i++) {
            if (!listPurchaseReceiptDetail.get(i).isDone && listPurchaseReceiptDetail.get(i).myState == DzoPurchaseReceiptDetail.State.Verifying) {
                if (checkTimeout) {
                    // only receipts that have been verifying for more than 20s
                    if (System.currentTimeMillis() - listPurchaseReceiptDetail.get(i).timePurchase <= 20 * 1000) {
                        continue;
                    }
                }

                list.add(listPurchaseReceiptDetail.get(i));
            }
        }
        return list;
    }

    /**
     * Returns the first receipt whose non-empty transactionID equals the argument. Token-only
     * receipts never match, and an empty or null argument finds nothing.
     */
    public synchronized DzoPurchaseReceiptDetail GetPurchaseReceipt(String transactionID) {
        if (listPurchaseReceiptDetail == null) {
            listPurchaseReceiptDetail = new ArrayList<>();
            return null;
        }

        for (int i = 0; i < listPurchaseReceiptDetail.size(); i++) {
            if (!Utilities.IsEmpty(listPurchaseReceiptDetail.get(i).transactionID) && listPurchaseReceiptDetail.get(i).transactionID.equals(transactionID)) {
                return listPurchaseReceiptDetail.get(i);
            }
        }
        return null;
    }

    /**
     * Same lookup as GetPurchaseReceipt, keyed on tokenPurchase instead of transactionID.
     */
    public synchronized DzoPurchaseReceiptDetail GetPurchaseReceiptByTokenPurchase(String tokenPurchase) {
        if (listPurchaseReceiptDetail == null) {
            listPurchaseReceiptDetail = new ArrayList<>();
            return null;
        }

        for (int i = 0; i < listPurchaseReceiptDetail.size(); i++) {
            if (!Utilities.IsEmpty(listPurchaseReceiptDetail.get(i).tokenPurchase) && listPurchaseReceiptDetail.get(i).tokenPurchase.equals(tokenPurchase)) {
                return listPurchaseReceiptDetail.get(i);
            }
        }
        return null;
    }

    /**
     * DzoPurchaseReceiptDetail does not override equals, so only that exact instance is removed.
     * An equal-looking copy is not removed, and false is returned.
     */
    public synchronized boolean RemovePurchaseReceipt(DzoPurchaseReceiptDetail data) {
        if (listPurchaseReceiptDetail == null) {
            listPurchaseReceiptDetail = new ArrayList<>();
        }
        return listPurchaseReceiptDetail.remove(data);
    }

    public synchronized void RemoveReceiptsDone() {
        if (listPurchaseReceiptDetail == null) {
            listPurchaseReceiptDetail = new ArrayList<>();
            return;
        }

        if (listPurchaseReceiptDetail.size() == 0)
            return;

        for (int i = 0; i < listPurchaseReceiptDetail.size(); i++) {
            if(listPurchaseReceiptDetail.get(i).isDone){
                listPurchaseReceiptDetail.remove(i);
                // Stepping the index back makes the loop check the element that shifted into slot
                // i. Without it, the second of two adjacent done receipts would be skipped.
                i--;
            }
        }
    }

    /**
     * Marks only the first receipt with a matching transactionID, setting both Done and isDone.
     * Unlike SetState, it also matches receipts that are already done.
     */
    public synchronized boolean SetDonePurchaseReceipt(String transactionID) {
        if (listPurchaseReceiptDetail == null) {
            listPurchaseReceiptDetail = new ArrayList<>();
            return false;
        }

        for (int i = 0; i < listPurchaseReceiptDetail.size(); i++) {
            if (!Utilities.IsEmpty(listPurchaseReceiptDetail.get(i).transactionID) && listPurchaseReceiptDetail.get(i).transactionID.equals(transactionID)) {
                listPurchaseReceiptDetail.get(i).myState = DzoPurchaseReceiptDetail.State.Done;
                listPurchaseReceiptDetail.get(i).isDone = true;
                return true;
            }
        }
        return false;
    }

    public synchronized boolean SetDonePurchaseReceipt(DzoPurchaseReceiptDetail data) {
        if (listPurchaseReceiptDetail == null) {
            listPurchaseReceiptDetail = new ArrayList<>();
            return false;
        }

        // contains compares by identity for these objects, so the caller must pass the stored
        // instance itself.
        if (listPurchaseReceiptDetail.contains(data)) {
            data.myState = DzoPurchaseReceiptDetail.State.Done;
            data.isDone = true;
            return true;
        }

        return false;
    }

    /**
     * Changes the state of the first receipt that is not done and matches the transactionID. Done
     * receipts are skipped, so they cannot return to Verifying. Only the Done state sets isDone,
     * which hides the receipt from the pending queries and lets RemoveReceiptsDone purge it.
     */
    public synchronized boolean SetState(String transactionID, DzoPurchaseReceiptDetail.State state) {
        if (listPurchaseReceiptDetail == null) {
            listPurchaseReceiptDetail = new ArrayList<>();
            return false;
        }

        for (int i = 0; i < listPurchaseReceiptDetail.size(); i++) {
            if (!listPurchaseReceiptDetail.get(i).isDone) {
                if (!Utilities.IsEmpty(listPurchaseReceiptDetail.get(i).transactionID) && listPurchaseReceiptDetail.get(i).transactionID.equals(transactionID)) {
                    listPurchaseReceiptDetail.get(i).myState = state;
                    if (state == DzoPurchaseReceiptDetail.State.Done) {
                        listPurchaseReceiptDetail.get(i).isDone = true;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes only the first match. Receipts identified solely by token cannot be removed this
     * way.
     */
    public synchronized boolean RemovePurchaseReceipt(String transactionID) {
        if (listPurchaseReceiptDetail == null) {
            listPurchaseReceiptDetail = new ArrayList<>();
            return false;
        }

        for (int i = 0; i < listPurchaseReceiptDetail.size(); i++) {
            if (!Utilities.IsEmpty(listPurchaseReceiptDetail.get(i).transactionID) && listPurchaseReceiptDetail.get(i).transactionID.equals(transactionID)) {
                listPurchaseReceiptDetail.remove(i);
                return true;
            }
        }
        return false;
    }
}
