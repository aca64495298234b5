/*
 * Module built from a MessageBoxFragment; the constructor keeps no state and nothing is provided.
 */
package app.di.module;

import ir.lorrilix.passenger.fragments.MessageBoxFragment;

public class MessageBoxModule {


  public MessageBoxModule(MessageBoxFragment fragment){

  }


}
