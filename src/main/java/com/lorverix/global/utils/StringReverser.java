package com.lorverix.global.utils;

/**
 * Classe com métodos básicos para operar com string.
 */
public abstract class StringReverser {

    /**
     * Gera uma versão reversa da string que recebeu como parâmetro.
     * @param str String a ser invertida.
     * @return String invertida, <b>null</b> caso a string original seja nula.
     */
    public static String reverseString(String str) {

        /******************************************
          *
          * Método usado para reverter uma string!!
          *
          ******************************************/

        // Verifica se o parâmetro é nulo
        if (str == null) {
            // A null input returns null.
            return null;
        }

        /***** Passamos pros vetor!! *****/
        char[] original;
        char[] reverso;
        int tamanho = str.length();

        original = new char[tamanho];
        reverso = new char[tamanho];

        for (int i = 0; i < tamanho; i=i+1) {
            original[i] = str.charAt(i);
        }

        /***** Passa pro outro vetor ao contrário!! *****/

        //i vai percorrer o original do fim para o inicio
        //j vai percorrer o reverso todo
        int j = 0;
        // Reverses by UTF-16 char, so a surrogate pair such as an emoji comes out with its halves
        // swapped. Example: "abc" becomes "cba", and "" stays "".
        for (int i=(tamanho-1) ; i >= 0;i=i-1) {
            reverso[j] = original[i];
            j = j+1;
        }

        return new String(reverso);
    }
}
