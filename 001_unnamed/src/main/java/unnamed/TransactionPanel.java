/*
 * Builds a Swing form for entering one transaction and reports its edits to Observers through a
 * SettingsModel notifier. The panel listens to its own combo boxes, the payee text document and
 * field focus, and the selected transaction type decides which widgets sit in the From and To
 * rows. buildTransaction reads the widgets into a new transaction wrapped with the chosen account
 * orders; setTransaction fills them back in, resolving accounts through a ledger fetched from the
 * application when the class initializes.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TransactionPanel extends JPanel implements ItemListener, DocumentListener, FocusListener, ObserverRegistry {
   private JComboBox typeBox;
   private JTextField numberField;
   private JComboBox categoryBox;
   private JComboBox transferBox;
   private JTextField memoField;
   private JTextField referenceField;
   private ValueTextField amountField;
   private AmountField2 statusBox;
   private CategoryComboBox payeeBox;
   private JPanel numberPanel;
   private JPanel categoryPanel;
   private JPanel memoPanel;
   /**
    * Source of the SELECTION_CHANGED and TEXT_CHANGED events that addObserver registrants receive.
    */
   private SettingsModel notifier;

   public synchronized ReportSource buildTransaction() {
      StatementPresenter q = SpecialAccount.createEmpty();
      TransactionType2 t = (TransactionType2)this.typeBox.getSelectedItem();
      q.setType(t);
      q.setAmount(this.amountField.getValue());
      q.setDate(this.statusBox.getAmount());
      q.setCategory((Category)this.payeeBox.getSelectedItem());
      q.setDescription(this.referenceField.getText());
      q.setFlags(0);
      Institution categoryAccount = null;
      Institution transferAccount = null;
      // The branches mirror the row layout chosen in itemStateChanged: with a category, From shows
      // categoryBox and To shows the transfer box or payee text; without one, From shows the payee
      // text and To the transfer account.
      if (t.hasCategory()) {
         if (t == TransactionType2.CHECK) {
            q.setNumber(this.numberField.getText().trim());
         }

         categoryAccount = (Institution)this.categoryBox.getSelectedItem();
         if (t == TransactionType2.TRANSFER_OUT) {
            transferAccount = (Institution)this.transferBox.getSelectedItem();
            // With no target account the payee is just "Transfer to ".
            q.setPayee((new StringBuffer("Transfer to ")).append(transferAccount == null ? "" : transferAccount.toString()).toString());
         } else {
            q.setPayee(this.memoField.getText());
         }
      } else {
         transferAccount = (Institution)this.transferBox.getSelectedItem();
         q.setPayee(this.memoField.getText());
      }

      // An absent account is passed as -1, otherwise its getOrder() value.
      int categoryIndex = categoryAccount == null ? -1 : categoryAccount.getOrder();
      int transferIndex = transferAccount == null ? -1 : transferAccount.getOrder();
      return new TokenSpan(q, categoryIndex, transferIndex);
   }

   public synchronized void setTransaction(ReportSource t) {
      Transaction u = t.getQuery();
      TransactionType2 type = u.getType();
      // Setting the type first lets itemStateChanged arrange the rows for it before the other
      // fields are filled, when the selection actually changes.
      this.typeBox.setSelectedItem(type);
      this.amountField.setValue(u.getAmount());
      // The date field is set to CheckConstants.today, not taken from the transaction.
      this.statusBox.setAmount(CheckConstants.today);
      this.payeeBox.setSelectedItem(u.getCategory());
      this.referenceField.setText(u.getDescription());
      String memo = u.getPayee();
      this.memoField.setText(memo);
      // getDays() and getMonths() are looked up in ledger as the From and To accounts; a null
      // lookup leaves that combo's current selection.
      Budget from = ledger.getAccount(t.getDays());
      Budget to = ledger.getAccount(t.getMonths());
      if (from != null) {
         this.categoryBox.setSelectedItem(from);
      }

      if (to != null) {
         this.transferBox.setSelectedItem(to);
      }

      Object item = this.categoryBox.getSelectedItem();
      if (type == TransactionType2.CHECK && item != null) {
         // The shown check number is the account cursor's index plus one, so index 41 shows "42".
         this.numberField.setText(String.valueOf(((PeriodCursor)item).getIndex() + 1));
      }

      // Focus goes to the payee field when it is empty, otherwise to the amount.
      if (memo.length() == 0) {
         this.memoField.requestFocus();
      } else {
         this.amountField.requestFocus();
      }

   }

   public void itemStateChanged(ItemEvent e) {
      // 1 is ItemEvent.SELECTED, so the deselection half of each change is ignored and each change
      // notifies once. Events from payeeBox match none of the branches below.
      if (e.getStateChange() == 1) {
         Object s = e.getSource();
         int i;
         Object item;
         if (s == this.categoryBox) {
            TransactionType2 t = (TransactionType2)this.typeBox.getSelectedItem();
            item = this.categoryBox.getSelectedItem();
            if (t == TransactionType2.CHECK) {
               i = ((PeriodCursor)item).getIndex();
               this.numberField.setText(String.valueOf(i + 1));
            }

            this.notifier.notifyEvent(EventType.create(EventType.SELECTION_CHANGED, item));
         }

         if (s == this.transferBox) {
            item = this.transferBox.getSelectedItem();
            this.notifier.notifyEvent(EventType.create(EventType.SELECTION_CHANGED, item));
         }

         if (s == this.typeBox) {
            TransactionType2 t = (TransactionType2)this.typeBox.getSelectedItem();
            // Both rows are emptied and refilled, so memoField and transferBox move between the
            // From and To rows as the type changes.
            this.categoryPanel.removeAll();
            this.memoPanel.removeAll();
            this.numberPanel.setVisible(t == TransactionType2.CHECK);
            if (t.hasCategory()) {
               this.payeeBox.setKind(TransactionType.EXPENSE);
               this.categoryPanel.add(this.categoryBox);
               if (t == TransactionType2.TRANSFER_OUT) {
                  this.memoPanel.add(this.transferBox);
               } else {
                  this.memoPanel.add(this.memoField);
               }
            } else {
               this.payeeBox.setKind(TransactionType.INCOME);
               this.categoryPanel.add(this.memoField);
               this.memoPanel.add(this.transferBox);
            }

            // After setKind, an empty selection falls to the last entry; on an empty model that
            // index is -1, which leaves nothing selected.
            if (this.payeeBox.getSelectedIndex() < 0) {
               i = this.payeeBox.getModel().getSize() - 1;
               this.payeeBox.setSelectedIndex(i);
            }

            // Revalidate and repaint so the swapped children are laid out and drawn.
            this.categoryPanel.revalidate();
            this.memoPanel.revalidate();
            this.categoryPanel.repaint();
            this.memoPanel.repaint();
            this.notifier.notifyEvent(EventType.create(EventType.SELECTION_CHANGED, t));
         }
      }

   }

   public void changedUpdate(DocumentEvent e) {
      // Only memoField's document is registered, so every text event names memoField.
      this.notifier.notifyEvent(EventType.create(EventType.TEXT_CHANGED, this.memoField));
   }

   public void insertUpdate(DocumentEvent e) {
      this.notifier.notifyEvent(EventType.create(EventType.TEXT_CHANGED, this.memoField));
   }

   public void removeUpdate(DocumentEvent e) {
      this.notifier.notifyEvent(EventType.create(EventType.TEXT_CHANGED, this.memoField));
   }

   public void addObserver(Observer os) {
      this.notifier.addObserver(os);
   }

   public void removeObserver(Observer os) {
      this.notifier.deleteObserver(os);
   }

   public void focusGained(FocusEvent e) {
      // Temporary focus changes such as switching windows are ignored; a real focus gain selects
      // all text so typing replaces it.
      if (!e.isTemporary()) {
         Object s = e.getSource();
         if (s instanceof JTextField) {
            JTextField t = (JTextField)s;
            t.selectAll();
         }

      }
   }

   public void focusLost(FocusEvent e) {
      if (!e.isTemporary()) {
         Object s = e.getSource();
         int i;
         if (s instanceof ValueTextField) {
            ValueTextField t = (ValueTextField)s;
            t.setValue(t.getValue());
         }

         if (s == this.numberField) {
            String str = this.numberField.getText().trim();
            Object item = this.categoryBox.getSelectedItem();

            try {
               // A typed number n sets the From account's cursor index to n - 1, so "42" stores
               // 41; text that is not a number prints a stack trace and leaves the cursor
               // unchanged.
               i = Integer.parseInt(str);
               PeriodCursor c = (PeriodCursor)item;
               if (c != null) c.setIndex(i - 1);
            } catch (NumberFormatException ex) {
               ex.printStackTrace();
            }
         }

      }
   }

   private final void createNotifier() {
      this.notifier = new SettingsModel(this);
   }

   private final void createComponents() {
      this.typeBox = new JComboBox(transactionTypes);
      this.numberField = new JTextField(4);
      // Shared by both account combos: shows the account name cut to 20 characters plus "..." when
      // longer, followed by the currency amount plus the sum of its items in parenFormat. A null
      // value, as with no selection, renders as blank.
      DefaultListCellRenderer subRen = new DefaultListCellRenderer() {
         public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if (value == null) return super.getListCellRendererComponent(list, "", index, isSelected, cellHasFocus);
            Institution node = (Institution)value;
            Transaction[] items = node.getAllItems();
            Amount total = TransactionUtil.sumAmounts(items);
            Amount q = node.getCurrency().add2(total);
            String str = node.getName();
            if (str.length() > 20) {
               str = (new StringBuffer(String.valueOf(str.substring(0, 20)))).append("...").toString();
            }

            str = (new StringBuffer(String.valueOf(str))).append("    ").append(CurrencyFormats.parenFormat.format(q)).toString();
            return super.getListCellRendererComponent(list, str, index, isSelected, cellHasFocus);
         }
      };
      this.categoryBox = new JComboBox(new AccountListModel2());
      this.categoryBox.setRenderer(subRen);
      // Math.min(0, count - 1) selects the first account when there is one, and -1, meaning no
      // selection, when the model is empty.
      this.categoryBox.setSelectedIndex(Math.min(0, this.categoryBox.getItemCount() - 1));
      this.transferBox = new JComboBox(new AccountListModel2());
      this.transferBox.setRenderer(subRen);
      this.transferBox.setSelectedIndex(Math.min(0, this.transferBox.getItemCount() - 1));
      this.memoField = new JTextField("");
      this.memoField.getDocument().addDocumentListener(this);
      this.referenceField = new JTextField("");
      this.amountField = new ValueTextField();
      this.statusBox = new AmountField2();
      this.payeeBox = new CategoryComboBox();
      // Item listeners are added after the initial selections above, so those selections send no
      // events.
      this.payeeBox.addItemListener(this);
      this.typeBox.addItemListener(this);
      this.categoryBox.addItemListener(this);
      this.transferBox.addItemListener(this);
      this.numberField.addFocusListener(this);
      this.memoField.addFocusListener(this);
      this.referenceField.addFocusListener(this);
      this.amountField.addFocusListener(this);
   }

   private final void layoutPanel() {
      this.setLayout(new BorderLayout());
      JPanel labelPanel = SwingUtils.createGridPanel(0, 1, 0, 6, BorderFactory.createEmptyBorder(0, 0, 0, 9));
      labelPanel.setAlignmentX(0.0F);
      // One label per row; the rows added to content below must stay in the same order as these
      // labels.
      int length = fieldLabels.length;

      for(int i = 0; i < length; ++i) {
         labelPanel.add(new JLabel(fieldLabels[i]));
      }

      this.add(labelPanel, "West");
      JPanel content = SwingUtils.createGridPanel(0, 1, 0, 6, null);
      content.add(this.buildNumberRow());
      content.add(this.statusBox);
      // categoryPanel and memoPanel are kept in fields because itemStateChanged swaps their
      // children.
      this.categoryPanel = SwingUtils.createHorizontalPanel(null);
      this.categoryPanel.add(this.categoryBox);
      content.add(this.categoryPanel);
      this.memoPanel = SwingUtils.createHorizontalPanel(null);
      this.memoPanel.add(this.memoField);
      content.add(this.memoPanel);
      content.add(this.amountField);
      content.add(this.referenceField);
      content.add(this.payeeBox);
      this.add(content, "Center");
   }

   private final JPanel buildNumberRow() {
      JPanel fixedRow = SwingUtils.createHorizontalPanel(null);
      fixedRow.add(this.typeBox);
      fixedRow.add(Box.createHorizontalStrut(12));
      // numberPanel is kept so itemStateChanged can show it only for checks.
      this.numberPanel = SwingUtils.createHorizontalPanel(null);
      this.numberPanel.add(new JLabel("Number:"));
      this.numberPanel.add(Box.createHorizontalStrut(6));
      this.numberPanel.add(this.numberField);
      fixedRow.add(this.numberPanel);
      return fixedRow;
   }

   public TransactionPanel() {
      // The notifier must exist before listeners can fire, and the panels before the type is set;
      // selecting CHECK last fires itemStateChanged, which builds the CHECK row layout.
      this.createNotifier();
      this.createComponents();
      this.layoutPanel();
      this.typeBox.setSelectedItem(TransactionType2.CHECK);
   }

   /**
    * Order of choices in the type combo; its first entry is the initial selection until the
    * constructor picks CHECK.
    */
   private static final TransactionType2[] transactionTypes;
   private static final String[] fieldLabels = new String[]{"Type:", "Date:", "From:", "To:", "Amount:", "Memo:", "Category:"};
   private static final AccountList ledger;

   static {
      transactionTypes = new TransactionType2[]{TransactionType2.DEPOSIT, TransactionType2.WITHDRAWAL, TransactionType2.ATM, TransactionType2.CHECK, TransactionType2.DEBIT, TransactionType2.FEE, TransactionType2.PAYMENT, TransactionType2.TRANSFER_OUT, TransactionType2.INTEREST, TransactionType2.CREDIT, TransactionType2.ADJUSTMENT};
      // Runs at class initialization, so the application's budget must be available before the
      // first TransactionPanel is used.
      ledger = Application.getInstance().getBudget().getAccountList();
   }
}
